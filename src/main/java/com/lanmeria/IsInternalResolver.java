/*
 * Classifies URLs against the shared domain list loaded by the feed task. Until that task has
 * finished, every URL counts as internal. After that, a URL is internal only when one listed
 * domain, read as a regular expression, matches it whole.
 */
package com.lanmeria;

import android.os.AsyncTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IsInternalResolver implements IntenalUrlResolving{

    @Override
    public boolean isInternal(String url) {
        boolean result = true;

        AsyncTask.Status FRTStatus = WrapperWebActivity.frt.getStatus();
        if(FRTStatus.equals(AsyncTask.Status.FINISHED))
        {
            result = false;
            if(WrapperWebActivity.dictionary != null)
            {
                for(String domain : WrapperWebActivity.dictionary.internalDomains)
                {
                    Pattern pattern = Pattern.compile(domain);
                    Matcher matchDomain = pattern.matcher(url);
                    // matches needs the entire URL to fit the pattern, not just a part of it.
                    if(matchDomain.matches())
                    {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }
}
