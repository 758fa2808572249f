/*
 * Loads the list of internal domains from an XML feed in the background and publishes it through
 * the static WrapperWebActivity.dictionary. The constructor at once replaces that dictionary with
 * one holding only the basic internal scheme. doInBackground then parses the feed into a
 * FeedsHandler over SAX. onPostExecute runs on the UI thread and swaps in the handler's dictionary
 * if parsing left one.
 */
package com.lanmeria;

import android.os.AsyncTask;

import com.lanmeria.util.Dictionary;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class FeedsReaderTask extends AsyncTask<Object,Object,Object> {

    private String feedUrl;
    WrapperWebActivity mainActivity = null;
    public FeedsReaderTask(String theUrl, WrapperWebActivity mainActivity)
    {
        feedUrl = theUrl;
        // The reset happens when the task is created, so a dictionary from an earlier load is
        // dropped even before this feed is fetched.
        WrapperWebActivity.dictionary = new Dictionary();
        WrapperWebActivity.dictionary.internalDomains.add(mainActivity.getString(R.string.basic_internal_scheme));
        this.mainActivity = mainActivity;
    }
    FeedsHandler feedHandler = null;
    @Override
    protected Object doInBackground(final Object... arg0) {
        try
        {
            SAXParserFactory saxPF = SAXParserFactory.newInstance();
            // Namespace awareness makes SAX fill in local names, which FeedsHandler compares
            // against.
            saxPF.setNamespaceAware(true);
            SAXParser saxP = saxPF.newSAXParser();
            XMLReader xmlR = saxP.getXMLReader();
            feedHandler = new FeedsHandler();
            xmlR.setContentHandler(feedHandler);
            // The feed comes from the network, so external entities are not resolved
            xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            URL url = new URL(feedUrl);
            try (InputStream stream = url.openStream()) {
                InputSource is = new InputSource(stream);
                xmlR.parse(is);
            }
        } catch (SAXException | ParserConfigurationException e) {
            // A feed that can't be read whole leaves the dictionary that the constructor set.
            e.printStackTrace();
            feedHandler = null;
        } catch (IOException e) {
            // A network failure keeps the handler, so its dictionary, empty or partly filled, is
            // still published in onPostExecute.
            e.printStackTrace();
        }
        // onPostExecute does not read this result; it judges success by whether feedHandler is
        // set.
        return true;
    }
    @Override
    protected void onPostExecute(Object result)
    {
        if(feedHandler != null && feedHandler.feeds != null)
        {
            // The basic internal scheme that the constructor added stays internal.
            feedHandler.feeds.internalDomains.add(mainActivity.getString(R.string.basic_internal_scheme));
            WrapperWebActivity.dictionary = feedHandler.feeds;
        }
    }
    /**
     * Collects into its own Dictionary the text of every string element that ends after an
     * internalDomains element has started. For example, an internalDomains element holding the
     * strings a and b adds a, then b, to internalDomains.
     */
    public class FeedsHandler extends DefaultHandler{
        private String text;
        private boolean arrayStateInternalDomain;
        private final String internalDomainsKEY = "internalDomains";
        private final String stringKEY = "string";
        private Dictionary feeds;

        public FeedsHandler()
        {
            feeds = new Dictionary();
        }
        @Override
        public void startElement(String theNamespaceURI,
                                 String theLocalName,
                                 String theQName,
                                 Attributes theAtts) throws SAXException {
            if(theLocalName.equals(internalDomainsKEY))
            {
                arrayStateInternalDomain = true;
            }
            // Clearing here means the buffer holds only text read since the most recent start tag.
            text = "";
        }
        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // An element's text may come in several chunks.
            text += new String(ch, start, length);
        }
        @Override
        public void endElement(String theNamespaceURI,
                               String theLocalName,
                               String theQName) throws SAXException {
            if(theLocalName.equals(stringKEY))
            {
                // Once raised, the flag stays set for the rest of the document.
                if(arrayStateInternalDomain)
                {
                    feeds.internalDomains.add(text);
                }
            }
        }
    }
}
