// Stand-in for the utility library's XPathFunctions, written from its callers in this project.
package com.googlecode.ralnotor.xml;

public final class XPathFunctions {
    private XPathFunctions() {
    }
}
