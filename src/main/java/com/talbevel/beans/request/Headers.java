/*
 * Looks up HTTP request headers by name, accepting underscore, dash or compressed spellings. The
 * constructor builds a cache from the request's own headers, with values RFC-2047 decoded. It then
 * adds entries parsed from the ALL_HTTP header, with their HTTP prefixes stripped. getHeader tries
 * the request first and the cache second for each spelling, and decodes whatever it finds.
 */
package com.talbevel.beans.request;

import com.talbevel.log.LogHandler;
import com.talbevel.util.RFC2047;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 *Retrieve HTTP headers from the HTTP request object
 */

public class Headers
{
    /**
     * Maps header name to value; filled only by createHeadersCache, so its keys are case-sensitive
     * even though the request's own lookups follow the servlet container's rules.
     */
    private Hashtable           m_headersCache  = null;
    private HttpServletRequest  m_request;

    public Headers(HttpServletRequest httpRequest)
    {
        this.m_request = httpRequest;
        m_headersCache = new Hashtable();
        // The cache must exist before this call, because createHeadersCache reads ALL_HTTP through
        // getHeader, which falls back to the cache.
        this.createHeadersCache();
    }

    /**
     * decode an HTTP header value. Values starting with "?" or "=?" are
     * RFC-2047 decoded, since they may contain UTF-8.
     */
    static String decodeHTTPHeader(String headerValue)
    {
        if (headerValue == null)
        {
            return null;
        }
        else
        {
            if ((headerValue.startsWith("?")) || (headerValue.startsWith("=?")))
            {
                if (headerValue.startsWith("?"))
                {
                    // For example "?UTF-8?Q?abc" becomes "=?UTF-8?Q?abc?=", and on a decode
                    // failure this wrapped form, not the input, is what gets returned.
                    headerValue = "=" + headerValue + "?=";
                }
                try
                {
                    return RFC2047.decode(headerValue);
                }
                catch (UnsupportedEncodingException UnEx)
                {
                    LogHandler.getInstance().write(LogHandler.INFO, headerValue + " Can't be RFC-2047 decoded." + UnEx);
                    return headerValue;
                }
                catch (ParseException PaEx)
                {
                    LogHandler.getInstance().write(LogHandler.INFO, headerValue + " Can't be RFC-2047 decoded. " + PaEx);
                    return headerValue;
                }
            }
            else
            {
                return headerValue;
            }
        }
    }

    /**
     * fills the cache with the request headers and with the headers
     * found in the ALL_HTTP header
     **/
    private void createHeadersCache()
    {

        LogHandler.getInstance().write(LogHandler.DEBUG, "entry to createHeadersCache  m_request is " + this.m_request);
        Enumeration headerNames = m_request.getHeaderNames();
        LogHandler.getInstance().write(LogHandler.DEBUG, "enum is " + headerNames);
        while (headerNames.hasMoreElements())
        {
            String name = (String)headerNames.nextElement();
            String value = this.m_request.getHeader(name);

            // A null value is stored as an empty string, since Hashtable rejects null values.
            this.m_headersCache.put(name, (value == null) ? "" : decodeHTTPHeader(value));
        }

        //Get other header parameters using the ALL_HTTP environment variable
        String allHeader = this.getHeader("ALL_HTTP");

        // ALL_HTTP is found under ALL_HTTP, ALL-HTTP or ALLHTTP, and arrives already decoded by
        // getHeader before being decoded again here.
        if (allHeader != null)
        {
            //Get All HTTP headers.
            String headers = decodeHTTPHeader(allHeader);
            //Split them
            StringTokenizer headersTokens = new StringTokenizer(headers, "\n");

            // Each newline-separated line is split at its first colon; the value is not trimmed,
            // so "HTTP_USER_AGENT: x" gives name "USER_AGENT" and value " x", and a line with no
            // colon gives an empty value.
            while (headersTokens.hasMoreTokens())
            {
                String header = headersTokens.nextToken();

                String headerName = "";
                String headerValue = "";
                int splitIndex = header.indexOf(":");
                if (splitIndex == -1)
                {
                    headerName = header;
                }
                else
                {
                    headerName = header.substring(0, splitIndex);
                    headerValue = header.substring(splitIndex + 1);
                }
                // The prefix test ignores case: "http-accept" loses five characters, while "HTTPX"
                // loses four and becomes "X".
                if (headerName.toLowerCase().startsWith("http_") || headerName.toLowerCase().startsWith("http-"))
                {
                    headerName = headerName.substring(5);
                }
                else if (headerName.toLowerCase().startsWith("http"))
                {
                    headerName = headerName.substring(4);
                }

                /**
                 * Remove earlier cache entries stored under the underscore, dash
                 * and compressed forms of the header name.
                 */
                String tmp_underscore_header_name = headerName.replace('-', '_');
                // For "USER_AGENT" this drops any cached "USER_AGENT", "USER-AGENT" and
                // "USERAGENT", but not "User-Agent", because the keys match case-sensitively.
                if (this.m_headersCache.get(tmp_underscore_header_name) != null)
                {
                    this.m_headersCache.remove(tmp_underscore_header_name);
                }
                tmp_underscore_header_name = headerName.replace('_', '-');
                if (this.m_headersCache.get(tmp_underscore_header_name) != null)
                {
                    this.m_headersCache.remove(tmp_underscore_header_name);
                }

                StringTokenizer tokenizer = new StringTokenizer(headerName.replace('-', '_'), "_");
                String compressed_header_name = "";
                while (tokenizer.hasMoreTokens())
                {
                    compressed_header_name += tokenizer.nextToken();
                }
                if (this.m_headersCache.get(compressed_header_name) != null)
                {
                    this.m_headersCache.remove(compressed_header_name);
                }
                // Stored without decoding; a later line with the same name overwrites an earlier
                // one.
                this.m_headersCache.put(headerName, headerValue);
            }
        }
    }

    /**
     * Description of method getHeader
     * get the header value
     * It tries to get the value using three different forms.
     * underscore, dash, compressed
     * @param headerName
     * @return String value of the requested header
     */
    public String getHeader(String headerName)
    {

            // For "User_Agent", the lookups are "User-Agent", "User_Agent" and then "UserAgent";
            // the name must not be null.
            String value = getHeaderImpl(headerName.replace('_', '-'));
            if ( value == null )
            {
                    value = getHeaderImpl(headerName.replace('-', '_'));
            }
            if ( value == null )
            {
                    StringTokenizer st = new StringTokenizer(headerName.replace('-', '_'), "_");
                    String compressed_header_name = "";
                    while (st.hasMoreTokens())
                    {
                            compressed_header_name += st.nextToken();
                    }
                    value = getHeaderImpl(compressed_header_name);
            }
        // The value is decoded on every read, so a cached value that was decoded at construction
        // is decoded a second time; null stays null.
        String ret = decodeHTTPHeader(value);
        return ret;
    }

    /**
     * looks the header up in the request, falling back to the cache.
     * */

    private String getHeaderImpl(String field)
    {
            String value = this.m_request.getHeader(field );
            // A header present in the request wins over any cached or ALL_HTTP value of the same
            // name.
            if ( this.m_headersCache != null && value == null )
            {
                    value = (String)this.m_headersCache.get(field);
            }
            return value;
    }

    /**
     * @return a Enum. of HTTP headers names.
     **/
    public Enumeration getNames()
    {
            Enumeration names = null;
            if (this.m_headersCache != null)
            {
                    // Names appear as stored, so ALL_HTTP entries show their stripped names, and
                    // spellings removed during construction do not appear.
                    names = this.m_headersCache.keys();
            }
            return names;
    }
}
