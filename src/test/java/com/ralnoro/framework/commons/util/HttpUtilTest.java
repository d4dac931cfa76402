/*
 * Runs HttpUtil.readUrl against an in-process HttpServer on a loopback port the system picks,
 * whose handler records every request as "URI Host" in a shared list before answering. JUnit
 * builds a new instance for each test, so each test starts with an empty list and a fresh server,
 * and stopServer clears the proxy properties a test may set so they do not reach the next test.
 * The tests tell a direct request (path-only URI, server's own host and port) from a proxied one
 * (absolute URI, target host) by the recorded entries, and count retries by the list's size.
 */
package com.ralnoro.framework.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Runs HttpUtil against a local server that answers 200 for /ok and 404 for anything else.
 */
public class HttpUtilTest
{
    private HttpServer server;
    /**
     * Written by the server's handler thread under its own lock and read by the test thread; each
     * entry is the request target, a space, then the Host header.
     */
    private final List< String > requests = new ArrayList< String >();
    private String hostPort;
    private String base;
    /**
     * Set by the peer thread in closesItsConnectionOnReturn and read by the test thread after
     * join.
     */
    private volatile boolean closedByClient;

    @Before
    public void startServer()
           throws Exception
    {
        // Port 0 lets the system choose a free port; a backlog of 0 takes the system default.
        server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        server.createContext( "/", exchange ->
        {
            synchronized ( requests )
            {
                // getRequestURI is the request target as sent: a proxied request carries the full
                // URL, a direct one only the path.
                requests.add( exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst( "Host" ) );
            }
            // Only the exact path /ok answers 200 with "hello"; any other path, such as /gone,
            // answers 404 with "missing".
            boolean ok = "/ok".equals( exchange.getRequestURI().getPath() );
            byte[] body = ( ok ? "hello" : "missing" ).getBytes( StandardCharsets.UTF_8 );
            exchange.sendResponseHeaders( ok ? 200 : 404, body.length );
            try ( OutputStream os = exchange.getResponseBody() )
            {
                os.write( body );
            }
        } );
        server.start();
        hostPort = "127.0.0.1:" + server.getAddress().getPort();
        base = "http://" + hostPort;
    }

    @After
    public void stopServer()
    {
        server.stop( 0 );
        System.clearProperty( "p.http.proxyHost" );
        System.clearProperty( "p.http.proxyPort" );
    }

    @Test
    public void readsBodyOn200()
           throws Exception
    {
        // A single recorded request shows the first try succeeded and no retry followed.
        assertEquals( "hello", HttpUtil.readUrl( new URL( base + "/ok" ), 3, 1000, null ) );
        assertEquals( 1, requests.size() );
    }

    @Test
    public void givesNullAfterMaxTriesOr404OrNoTries()
           throws Exception
    {
        // With 2 tries against a 404 the test expects null after exactly 2 requests, so a 404
        // counts as a failed try.
        assertNull( HttpUtil.readUrl( new URL( base + "/gone" ), 2, 600, null ) );
        assertEquals( 2, requests.size() );
        // Zero tries returns null without sending anything, so the count stays at 2 although /ok
        // would succeed.
        assertNull( HttpUtil.readUrl( new URL( base + "/ok" ), 0, 600, null ) );
        assertEquals( 2, requests.size() );
    }

    @Test
    public void fetchesThroughPrefixedProxy()
           throws Exception
    {
        // The prefix "p" selects these properties, and the proxy is the test server itself;
        // proxied.invalid can only be reached through it, and the recorded Host shows the default
        // port 80.
        System.setProperty( "p.http.proxyHost", "127.0.0.1" );
        System.setProperty( "p.http.proxyPort", String.valueOf( server.getAddress().getPort() ) );
        assertEquals( "hello", HttpUtil.readUrl( new URL( "http://proxied.invalid/ok" ), 1, 1000, null, "p" ) );
        assertEquals( "[http://proxied.invalid/ok proxied.invalid:80]", requests.toString() );
    }

    @Test
    public void fetchesDirectlyWhenProxySettingIsIncomplete()
           throws Exception
    {
        System.setProperty( "p.http.proxyHost", "127.0.0.1" );
        // A host without a port, and next a port that is not a number, are each expected to give a
        // direct fetch, which the two path-only entries confirm.
        assertEquals( "hello", HttpUtil.readUrl( new URL( base + "/ok" ), 1, 1000, null, "p." ) );
        System.setProperty( "p.http.proxyPort", "not-a-port" );
        assertEquals( "hello", HttpUtil.readUrl( new URL( base + "/ok" ), 1, 1000, null, "p" ) );
        assertEquals( "[/ok " + hostPort + ", /ok " + hostPort + "]", requests.toString() );
    }

    @Test
    public void subnetWinsOverProxyPrefix()
           throws Exception
    {
        System.setProperty( "p.http.proxyHost", "127.0.0.1" );
        System.setProperty( "p.http.proxyPort", String.valueOf( server.getAddress().getPort() ) );
        // No interface matches: direct, although the prefixed proxy is set.
        assertEquals( "hello", HttpUtil.readUrl( new URL( base + "/ok" ), 1, 1000, "no.such.subnet", "p" ) );
        // A direct entry although a complete proxy is set shows the subnet argument decides the
        // route.
        assertEquals( "[/ok " + hostPort + "]", requests.toString() );
        // The loopback address matches: the client binds to it and still goes direct.
        assertEquals( "hello", HttpUtil.readUrl( new URL( base + "/ok" ), 1, 1000, "127.", "p" ) );
        assertEquals( "[/ok " + hostPort + ", /ok " + hostPort + "]", requests.toString() );
    }

    @Test
    public void closesItsConnectionOnReturn()
           throws Exception
    {
        // A raw ServerSocket with backlog 1 lets the test see when the client closes its
        // connection, which HttpServer does not show.
        try ( ServerSocket listener = new ServerSocket( 0, 1, InetAddress.getByName( "127.0.0.1" ) ) )
        {
            Thread peer = new Thread( () ->
            {
                try ( Socket s = listener.accept() )
                {
                    // A client that kept the connection open would make the read time out after 3
                    // seconds instead of hanging the test.
                    s.setSoTimeout( 3000 );
                    BufferedReader in = new BufferedReader( new InputStreamReader( s.getInputStream() ) );
                    // Reads request lines up to the blank line that ends the headers.
                    while ( !in.readLine().isEmpty() )
                    {
                    }
                    // Content-Length 2 lets the client read the body "ok" fully without waiting
                    // for the socket to close.
                    s.getOutputStream().write( "HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes() );
                    // End of stream (-1) means the client closed its side after reading the
                    // response.
                    closedByClient = ( -1 == in.read() );
                }
                catch ( IOException e )
                {
                    // A read timeout leaves closedByClient false.
                }
            } );
            peer.start();
            assertEquals( "ok", HttpUtil.readUrl( new URL( "http://127.0.0.1:" + listener.getLocalPort() ), 1, 1000, null ) );
            // Waiting for the peer makes sure the flag holds its final value before it is checked.
            peer.join();
            assertTrue( closedByClient );
        }
    }
}
