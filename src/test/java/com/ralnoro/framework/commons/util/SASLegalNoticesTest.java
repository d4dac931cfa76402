package com.ralnoro.framework.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

@SuppressWarnings( "deprecation" )
public class SASLegalNoticesTest
{
    private static final String RIGHTS = "Ralnoro. All rights reserved.";

    @Test
    public void legalStatementForSingleYearAndRange()
    {
        String single = SASLegalNotices.getLegalStatement( "2010", null, Locale.ENGLISH );
        assertTrue( single, single.startsWith( "Copyright (c) 2010\n" + RIGHTS + "\n\n" ) );
        assertTrue( single, single.contains( "\nRestricted Rights for Government Users\n" ) );
        // An end year equal to the start year gives the same text as no end year.
        assertEquals( single, SASLegalNotices.getLegalStatement( "2010", "2010", null, Locale.ENGLISH ) );
        // The cast picks the overload whose third argument is the third-party text rather than a
        // Locale.
        String range = SASLegalNotices.getLegalStatement( "2005", "2010", (String) null );
        assertTrue( range, range.startsWith( "Copyright (c) 2005-2010\n" + RIGHTS + "\n\n" ) );
        assertEquals( single.substring( single.indexOf( '\n' ) ), range.substring( range.indexOf( '\n' ) ) );
    }

    @Test
    public void legalStatementWithThirdPartyBlock()
    {
        String plain = SASLegalNotices.getLegalStatement( "2010", "Block of others", Locale.ENGLISH );
        // The block follows the plain statement after two newlines.
        assertTrue( plain, plain.startsWith( SASLegalNotices.getLegalStatement( "2010", null ) + "\n\nBlock" ) );
        assertTrue( plain, plain.endsWith( "\n\nBlock of others" ) );
    }

    @Test
    public void htmlFormEscapesAndMarksCopyrightAndLines()
    {
        // The HTML form turns newlines into <br/> and "(c)" into &copy;, and escapes &, < and >;
        // the asserts check no newline is left.
        String html = SASLegalNotices.getLegalStatement( "2005", "2010", "A & B (c)\n<b>", true );
        assertTrue( html, html.startsWith( "Copyright &copy; 2005-2010<br/>" + RIGHTS + "<br/><br/>" ) );
        assertTrue( html, html.endsWith( "<br/><br/>A &amp; B &copy;<br/>&lt;b&gt;" ) );
        assertFalse( html, html.contains( "\n" ) );
    }

    @Test
    public void singleLineCopyright()
    {
        assertEquals( "Copyright (c) 2010 " + RIGHTS, SASLegalNotices.getSingleLineCopyright( "2010", null ) );
        assertEquals( "Copyright (c) 2010 " + RIGHTS, SASLegalNotices.getSingleLineCopyright( "2010", "2010" ) );
        // French and Japanese locales are expected to give the same text as the default.
        assertEquals( "Copyright &copy; 2005-2010 " + RIGHTS,
                SASLegalNotices.getSingleLineCopyright( "2005", "2010", true, Locale.FRENCH ) );
        assertEquals( SASLegalNotices.getSingleLineCopyright( "2010", null ),
                SASLegalNotices.getSingleLineCopyright( "2010", null, Locale.JAPANESE ) );
    }

    @Test
    public void acknowledgementsByKey()
    {
        assertTrue( SASLegalNotices.getAcknowledgement( SASLegalNotices.MYSQL ).contains( "MySQL" ) );
        String apache = SASLegalNotices.getAcknowledgement( SASLegalNotices.APACHE, Locale.GERMAN, true );
        // The HTML form of an acknowledgement also turns its line breaks into <br/>.
        assertTrue( apache, apache.contains( "Apache projects,<br/>used" ) );
        assertEquals( SASLegalNotices.getAcknowledgement( SASLegalNotices.APACHE ),
                SASLegalNotices.getAcknowledgement( SASLegalNotices.APACHE, Locale.GERMAN ) );
        // A key with no acknowledgement gives null in plain and HTML form.
        assertNull( SASLegalNotices.getAcknowledgement( "SASLegalNotices.NoSuchKey.txt" ) );
        assertNull( SASLegalNotices.getAcknowledgement( "SASLegalNotices.NoSuchKey.txt", true ) );
    }
}
