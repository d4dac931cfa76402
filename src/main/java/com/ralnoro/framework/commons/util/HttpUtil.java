package com.ralnoro.framework.commons.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.util.StringUtils;

/**
 * Wraps an HttpClient call to grab the URL content. Handles retries when a simple error occurs.
 * <p>
 * Supports the inclusion of a subnet prefix string as input, if specified, the code will choose an appropriate host
 * address to bind the client outbound traffic to.
 */
public class HttpUtil
{
    private static final Logger logger = LogManager.getLogger( HttpUtil.class );   

    // Common proxy properties.
    private static final String PROXY_HOST = "http.proxyHost";
    private static final String PROXY_PORT = "http.proxyPort";

    /**
     * Same as {@link #readUrl(URL, int, int, String, String)} without a proxy prefix.
     * 
     * @param url to be retrieved
     * @param maxTries number of retries
     * @param sleepTime between retries, in millis
     * @param subnet prefix of a local interface address to bind to, may be null
     * @return the url content or null if could not be read
     * @throws IOException
     */
    public static String readUrl( URL url, int maxTries, int sleepTime, String subnet )
           throws IOException
    {
        // Delegates with no proxy prefix, so a blank subnet here means no proxy is set at all.
        return readUrl( url, maxTries, sleepTime, subnet, null );
    }

    /**
     * Returns the contents of the URL, no attempt is made to convert character encodings.
     * <p>
     * Use appropriate values for maxTries and sleepTime, keeping in mind that maxTries * sleepTime will be a deadline
     * value for the loop iteration.
     * 
     * @param url to be retrieved
     * @param maxTries number of retries
     * @param sleepTime between retries, in millis. We will subtract 500 millis from this to use as the socket timeout
     *            value
     * @param subnet A prefix string of a local interface address that will be used to select an interface on the
     *            local machine to bind to for outbound socket connections.
     * @param proxyPrefix String to find system variables for proxy host/port. This parameter is prefixed on the
     *            standard proxy property names http.proxyHost and http.proxyPort. Only used when no subnet is given.
     *            <p>
     *            Using a prefix of "supplychain" would define the following jvm options:<br
     *            ><code>-Dsupplychain.http.proxyHost=proxy.example -Dsupplychain.http.proxyPort=8080</code>
     * @return the url content or null if could not be read
     * @throws IOException
     */
    public static String readUrl( URL url, int maxTries, int sleepTime, String subnet, String proxyPrefix )
           throws IOException
    {
        // Whole loop should take about maxTries*sleepTime assuming no socket or
        // read timeouts, fulfilled by next two lines.

        String retval = null;
        int tries = 0;

        // Set HTTP socket timeout
        RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout( sleepTime - 500 ).build();
        HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
        httpClientBuilder.setDefaultRequestConfig( requestConfig );

        final String host = url.getHost();

        boolean abortLoop = false;

        String proxyHost = null;
        String proxyPortStr = null;
        boolean useProxy = false;
        int proxyPort = 0;

        // A subnet with text takes precedence, and proxyPrefix is then never read. If no interface
        // matches or enumeration throws, the request goes out unbound with no proxy set.
        if ( StringUtils.hasText( subnet ) )
        {
            try
            {
                // if the incoming string matches some portion of a client machine interface, then bind to it
                InetAddress clientInterface = locateInterface( subnet );
                if ( null != clientInterface )
                {
                    // Outbound sockets bind to the matched address; the request goes out with no proxy.
                    httpClientBuilder.setDefaultRequestConfig(
                            RequestConfig.copy( requestConfig ).setLocalAddress( clientInterface ).build() );
                }
                else
                {
                    logger.error( "No local interface matches " + subnet + " for " + url );
                }
            }
            catch ( SocketException e )
            {
                logger.error( "Exception getting connection to " + url + ": " + e.getMessage(), e );
            }
        }
        else if ( null != proxyPrefix )
        {
            //  the default thinking is to read the standard proxy settings ( highest enterprise priority setting )
            if ( !proxyPrefix.endsWith( "." ) )
            {
                proxyPrefix += ".";
            }
            proxyHost = System.getProperty( proxyPrefix + PROXY_HOST );
            proxyPortStr = System.getProperty( proxyPrefix + PROXY_PORT );
            // Both properties are required. A non-numeric port is logged and the request proceeds
            // without a proxy.
            if ( proxyHost != null && proxyPortStr != null )
            {
                try
                {
                    proxyPort = Integer.parseInt( proxyPortStr );
                    useProxy = true;
                }
                catch ( NumberFormatException e )
                {
                    StringBuilder errMsg = new StringBuilder();
                    errMsg.append( proxyPrefix ).append( PROXY_HOST ).append( "=" ).append( proxyHost );
                    errMsg.append( " : " );
                    errMsg.append( proxyPrefix ).append( PROXY_PORT ).append( "=" ).append( proxyPortStr );
                    logger.error( errMsg.toString(), e );
                }
            }
            else if ( ( proxyHost != null && proxyPortStr == null )
                   || ( proxyHost == null && proxyPortStr != null ) )
            {
                // there was a prefix provided, log it
                StringBuilder debugMsg = new StringBuilder();
                debugMsg.append( "A proxy prefix was provided but one or " );
                debugMsg.append( "more values were not found; " );
                debugMsg.append( proxyPrefix ).append( PROXY_HOST ).append( "=" ).append( proxyHost );
                debugMsg.append( " : " );
                debugMsg.append( proxyPrefix ).append( PROXY_PORT ).append( "=" ).append( proxyPortStr );
                logger.debug( debugMsg.toString() );
            }
        }

        HttpGet method = null;
        HttpClient client = null;

        // With maxTries of zero or less the loop never runs and null is returned.
        while ( tries < maxTries )
        {
            if ( tries > 0 )
            {
                logger.info( "HttpUtil tries:" + tries );
            }
            try
            {
                // The same builder is reused across tries, and a fresh client is built from it on
                // every try and closed after it.
                if ( useProxy )
                {
                    HttpHost httpProxy = new HttpHost( proxyHost, proxyPort );  
                    httpClientBuilder.setProxy( httpProxy );
                }

                client = httpClientBuilder.build();

                String protocol = url.getProtocol();
                if ( null == protocol )
                {
                    protocol = "http";
                }

                method = new HttpGet( url.toString() );

                boolean needHostHeader = true;
                //  For localhost and IP based urls, we do not need to set the host header
                //  ( which is needed for differentiating virtual host on a domain hostname )
                char leadingChar = host.toLowerCase().charAt( 0 );
                if ( leadingChar == 'l' && host.equalsIgnoreCase( "localhost" ) )
                {
                    needHostHeader = false;
                }
                else if ( leadingChar >= '0' && leadingChar <= '9' )
                {
                    needHostHeader = false;
                }

                if ( needHostHeader )
                {
                	StringBuffer hostHeader = new StringBuffer();
                    int port = url.getPort();
                    // Default ports are 80 for http and 443 for https, so "example.com" over https
                    // yields "example.com:443".
                    if ( port == -1 )
                    {
                        if ( "http".equalsIgnoreCase( protocol ) )
                        {
                            port = 80;
                        }
                        else if ( "https".equalsIgnoreCase( protocol ) )
                        {
                            port = 443;
                        }
                    }
                    hostHeader.append( url.getHost() ).append( ":" ).append( port );
                    try {
                    	method.setHeader ( "Host", hostHeader.toString() );
                    } catch ( Exception e ) {
                    	e.printStackTrace();
                    }
                }

                HttpResponse httpResponse = client.execute( method );
		// Only 200 reads the body and ends the loop, with no charset conversion done by this
		// class. A 404 is logged as an error. Any other status counts as a failed try without
		// logging.
		switch ( httpResponse.getStatusLine().getStatusCode() )
		{
			case HttpStatus.SC_OK:
				HttpEntity entity = httpResponse.getEntity();
				retval = EntityUtils.toString( entity );
				abortLoop = true;
				break;
			case HttpStatus.SC_NOT_FOUND:
				retval = null;
				logger.error( "ERROR 404 url: " + url  );
				tries++;
				break;
			default:
				 retval = null;
				 tries++;
		 } 


                // Leaving here skips the sleep, so a success on the first try returns with no
                // delay.
                if ( abortLoop )
                {
                    break;
                }

            }
            catch ( IOException e )
            {
                retval = null;
                if ( logger.isDebugEnabled() )
                {
                    logger.debug( "url: " + url.toString(), e );
                }

                tries++;
            }
            finally
            {
                // Runs after every try, successful or not, so the connection is released and the
                // client closed before the next attempt.
                if ( null != method )
                {
                    method.releaseConnection();
                }
                HttpClientUtils.closeQuietly( client );
            }

            try
            {
                // A sleep follows every failed try, the last one included, so three failures with
                // sleepTime 2000 take at least 6000 ms. An interrupt is logged, the thread's
                // interrupt status is restored and no further try is made.
                Thread.sleep( sleepTime );
            }
            catch ( InterruptedException e )
            {
                logger.error( "url: " + url, e );
                Thread.currentThread().interrupt();
                break;
            }
        }

        // Null here means every try failed or maxTries was not positive.
        if ( null == retval )
        {
            // We shouldn't be able to get here unless the resource really isn't there
            logger.error( "resource not found: url: " + url );
        }
        return retval;
    }

    /**
     * Return an address whose text form starts with the provided subnet prefix. Within each interface the first
     * matching address is taken; a match on a later interface replaces an earlier one.
     * 
     * @param subnet - the specified subnet prefix.
     * @return A instance of InetAddress, or null if no address matches
     */
    private static InetAddress locateInterface( String subnet )
           throws SocketException
    {
        InetAddress retval = null;
        Enumeration< NetworkInterface > outer = NetworkInterface.getNetworkInterfaces();
        while ( outer.hasMoreElements() )
        {
            NetworkInterface ni = outer.nextElement();
            Enumeration< InetAddress > inner = ni.getInetAddresses();
            while ( inner.hasMoreElements() )
            {
                InetAddress addr = inner.nextElement();
                String textAddr = addr.getHostAddress();
                if ( textAddr.startsWith( subnet ) )
                {
                    retval = addr;
                    break;
                }
            }
        }
        return retval;
    }

}
