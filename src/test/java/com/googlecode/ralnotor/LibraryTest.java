/*
 * Tests the byte helpers, the membership predicate and XPath extension functions. The Bytes tests
 * read a stream whole, treat a null stream as empty, and write arrays either at once or through a
 * callable. The `in` tests cover matching, the empty case, equality and toString. The last test
 * registers an annotated static method with the shared function resolver and calls it from an
 * XPath expression.
 */
package com.googlecode.ralnotor;

import static com.googlecode.ralnotor.predicates.InPredicate.in;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.googlecode.ralnotor.predicates.InPredicate;
import com.googlecode.ralnotor.xml.FunctionResolver;
import com.googlecode.ralnotor.xml.XPathFunction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;

public class LibraryTest {
    private static final byte[] DATA = {1, 2, 3, 4};

    @Test
    public void bytesReadsWholeStream() {
        // The four-byte array comes back unchanged from a stream over itself.
        assertArrayEquals(DATA, Bytes.bytes(new ByteArrayInputStream(DATA)));
    }

    @Test
    public void bytesOfNullIsEmpty() {
        // A null stream gives an empty array instead of an exception.
        assertArrayEquals(new byte[0], Bytes.bytes(null));
    }

    @Test
    public void writeWritesBytes() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // write returns the very stream it was given.
        assertEquals(out, Bytes.write(DATA, out));
        // The one-argument write builds a callable that writes when called, so 5 is added after 1
        // to 4, giving five bytes.
        Bytes.write(new byte[]{5}).call(out);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, out.toByteArray());
    }

    @Test
    public void inMatchesOnlyMembers() {
        assertTrue(in("a", "b").matches("b"));
        assertFalse(in("a", "b").matches("c"));
    }

    @Test
    public void inWithNoValuesIsNever() {
        // With no values, nothing matches, not even null.
        assertFalse(in().matches(null));
        // An empty collection gives some predicate other than an InPredicate.
        assertFalse(in(Collections.emptyList()) instanceof InPredicate);
    }

    @Test
    public void inEqualsOverSameValues() {
        // Equality and hashCode follow the values: the same values give equal predicates, and a
        // different value does not.
        assertEquals(in("a", "b"), in("a", "b"));
        assertEquals(in("a", "b").hashCode(), in("a", "b").hashCode());
        assertNotEquals(in("a", "b"), in("a", "c"));
    }

    @Test
    public void inToString() {
        // Each value is put in single quotes and the values are joined by commas inside `in(...)`.
        assertEquals("in('a','b')", in("a", "b").toString());
    }

    /**
     * The annotation gives the name under which the resolver exposes this method to XPath.
     */
    @XPathFunction("shout")
    public static String shout(String text) {
        return text.toUpperCase() + "!";
    }

    @Test
    public void resolverEvaluatesAnnotatedFunction() throws Exception {
        // The resolver is a static field, so this class stays registered for every later test in
        // the same JVM.
        FunctionResolver.resolver.add(LibraryTest.class);
        XPath xpath = XPathFactory.newInstance().newXPath();
        xpath.setXPathFunctionResolver(FunctionResolver.resolver);
        // JAXP consults a function resolver only for function names with a namespace, so the
        // prefix t must be bound to one.
        xpath.setNamespaceContext(new NamespaceContext() {
            public String getNamespaceURI(String prefix) {
                return "t".equals(prefix) ? "urn:test" : null;
            }

            public String getPrefix(String uri) {
                return null;
            }

            public Iterator<String> getPrefixes(String uri) {
                return null;
            }
        });
        Object doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream("<a>hi</a>".getBytes("UTF-8")));
        // string(/a) yields hi, and shout turns it into HI!.
        assertEquals("HI!", xpath.evaluate("t:shout(string(/a))", doc));
    }
}
