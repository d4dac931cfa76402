package com.ralnoro.framework.commons.util;

import com.ralnoro.framework.commons.i18n.LegalRB;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * This class provides a central mechanism for providing common legal statement technology for the SAS Web
 * applications. This class has been deprecated.
 * 
 * When constructing the legal notice via getLegalStatement() providing a null in the thirdPartyInfo field will result
 * in a SAS only statement. If there are Interleaf or other third party legaleses, provide them in this field as a
 * complete block. If they are per-language dependent, using the variations of the method that take a locale and then
 * dispatch need to be used.
 */
@Deprecated
public class SASLegalNotices
{
	
    // displayKey for MySQL String
    public static final String MYSQL = "SASLegalNotices.Acknowledgement.MySQL.txt";
    //displayKey for Apache String    
    public static final String APACHE = "SASLegalNotices.Acknowledgement.Apache.txt";
    
    /**
     * Matches only lower-case "(c)"; "(C)" is left as written.
     */
    private static Pattern COPYRIGHT = Pattern.compile( "\\(c\\)" );
    /**
     * Matches only '\n'. In text with "\r\n" line ends, the '\r' stays before each "<br/>".
     */
    private static Pattern NEWLINE = Pattern.compile( "\n" );

    /**
     * 
     * Properly format all Legal/3rd party acknowledgments in one spot.
     * 
     * @param copyrightYear - The copyright year to go into the legal.
     * @param thirdPartyInfo - Any third party info as a pre-formatted chunk.
     * 
     * @return String the pre-formatted legal text displayed in pages
     */
    public static final String getLegalStatement( String copyrightYear, String thirdPartyInfo )
    {
        // Single-year, plain-text form in the default locale. A null thirdPartyInfo selects the
        // SAS-only statement.
        return getLegalStatement( copyrightYear, null, thirdPartyInfo, false, Locale.getDefault() );
    }

    /**
     * 
     * Properly format all Legal/3rd party acknowledgments in one spot.
     * 
     * @param copyrightYear - The copyright year to go into the legal.
     * @param thirdPartyInfo - Any third party info as a pre-formatted chunk.
     * @param locale requested to localize the strings.
     * 
     * @return String the pre-formatted legal text displayed in pages
     */
    public static final String getLegalStatement( String copyrightYear, String thirdPartyInfo, Locale locale )
    {
        return getLegalStatement( copyrightYear, null, thirdPartyInfo, false, locale );
    }

    /**
     * 
     * Properly format all Legal/3rd party acknowledgments in one spot.
     * 
     * @param copyrightYear - first year to go into the 'range of years' copyright format
     * @param copyrightLastYear - second year to go into the range of years copyright ... use a null here to
     *            generate a single year legal
     * @param thirdPartyInfo - Any third party info as a pre-formatted chunk.
     * 
     * @return String the pre-formatted legal text displayed in pages
     */
    public static final String getLegalStatement( String copyrightYear,
            String copyrightLastYear, String thirdPartyInfo )
    {
        return getLegalStatement( copyrightYear, copyrightLastYear, thirdPartyInfo, false,
                Locale.getDefault() );
    }

    /**
     * 
     * Properly format all Legal/3rd party acknowledgments in one spot.
     * 
     * @param copyrightYear - first year to go into the 'range of years' copyright format
     * @param copyrightLastYear - second year to go into the range of years copyright ... use a null here to
     *            generate a single year legal
     * @param thirdPartyInfo - Any third party info as a pre-formatted chunk.
     * @param locale requested to localize the strings.
     * 
     * @return String the pre-formatted legal text displayed in pages
     */
    public static final String getLegalStatement( String copyrightYear,
            String copyrightLastYear, String thirdPartyInfo,
            Locale locale )
    {
        return getLegalStatement( copyrightYear, copyrightLastYear, thirdPartyInfo, false,
                locale );
    }

    /**
     * 
     * Properly format all Legal/3rd party acknowledgments in one spot.
     * 
     * @param copyrightFirstYear - first year to go into the 'range of years' copyright format
     * @param copyrightLastYear - second year to go into the range of years copyright ... use a null here to
     *            generate a single year legal
     * @param thirdPartyInfo - Any third party info as a pre-formatted chunk.
     * @param formatForHTML result formatted for HTML output
     * 
     * @return String the pre-formatted legal text displayed in pages
     */
    public static final String getLegalStatement( String copyrightFirstYear,
            String copyrightLastYear, String thirdPartyInfo,
            boolean formatForHTML )
    {
        return getLegalStatement( copyrightFirstYear, copyrightLastYear, thirdPartyInfo, formatForHTML,
                Locale.getDefault() );
    }

    /**
     * 
     * Properly format all Legal/3rd party acknowledgments in one spot.
     * 
     * @param copyrightFirstYear - first year to go into the 'range of years' copyright format
     * @param copyrightLastYear - second year to go into the range of years copyright ... use a null here to
     *            generate a single year legal
     * @param thirdPartyInfo - Any third party info as a pre-formatted chunk.
     * @param formatForHTML result formatted for HTML output
     * @param locale requested to localize the strings.
     * 
     * @return String the pre-formatted legal text displayed in pages
     */
    public static final String getLegalStatement( String copyrightFirstYear,
            String copyrightLastYear, String thirdPartyInfo,
            boolean formatForHTML, Locale locale )
    {
        String copyright;
        // A null last year, or one equal to the first, yields the single-year form.
        // ("2010","2010") and ("2010",null) format identically, while ("2005","2010") uses the
        // range form. StringUtils.equals also accepts a null first year.
        if ( ( null == copyrightLastYear )
               || ( StringUtils.equals( copyrightFirstYear, copyrightLastYear ) ) )
        {
            // Years are passed as Strings, so MessageFormat inserts them unchanged. An Integer
            // 2010 would be formatted with locale grouping, for example "2,010".
            String msg = LegalRB.getString(
                "SASLegalNotices.Copyright.MultiLine.SingleYear.fmt.txt",
                locale );
            Object[] args =
            {
                copyrightFirstYear,
                LegalRB.getString(
                    "SASLegalNotices.AllRightsReserved.txt",
                    locale ) };
            // {0} receives the year and {1} the rights text. Apostrophes in the resource pattern
            // must be doubled, or MessageFormat treats them as quotes.
            copyright = MessageFormat.format( msg, args );
        }
        else
        {
            String msg = LegalRB
                    .getString(
                        "SASLegalNotices.Copyright.MultiLine.RangeOfYears.fmt.txt",
                        locale );
            // The range pattern takes {0} as the first year, {1} as the last year and {2} as the
            // rights text.
            Object[] args =
            {
                copyrightFirstYear,
                copyrightLastYear,
                LegalRB
                        .getString(
                            "SASLegalNotices.AllRightsReserved.txt",
                            locale ) };
            copyright = MessageFormat.format( msg, args );
        }

        String statement = null;
        // Only null selects the no-third-party format. An empty string still uses the third-party
        // format, with an empty {4}.
        if ( null == thirdPartyInfo )
        {
            String msg = LegalRB
                    .getString(
                        "SASLegalNotices.LegalStatement.NoThirdParty.fmt.txt",
                        locale );
            Object[] args =
            {
                copyright,
                LegalRB
                        .getString(
                            "SASLegalNotices.GeneralProtection.txt",
                            locale ),
                LegalRB
                        .getString(
                            "SASLegalNotices.GovtRestrictedRights.Title.txt",
                            locale ),
                LegalRB
                        .getString(
                            "SASLegalNotices.GovtRestrictedRights.Desc.txt",
                            locale ) };
            statement = MessageFormat.format( msg, args );
        }
        else
        {
            String msg = LegalRB
                    .getString(
                        "SASLegalNotices.LegalStatement.ThirdParty.fmt.txt",
                        locale );
            // Positions {0} to {3} are the same as in the no-third-party case. {4} is the caller's
            // block, inserted verbatim.
            Object[] args =
            {
                copyright,
                LegalRB
                        .getString(
                            "SASLegalNotices.GeneralProtection.txt",
                            locale ),
                LegalRB
                        .getString(
                            "SASLegalNotices.GovtRestrictedRights.Title.txt",
                            locale ),
                LegalRB
                        .getString(
                            "SASLegalNotices.GovtRestrictedRights.Desc.txt",
                            locale ),
                thirdPartyInfo };
            statement = MessageFormat.format( msg, args );
        }
        // Escaping covers the whole statement, the caller's thirdPartyInfo included, so markup
        // passed there arrives as text: "<b>" becomes "&lt;b&gt;".
        if ( formatForHTML )
        {
            statement = formatForHTML( statement );
        }

        return statement;
    }
    
    
    
    /**
     * 
     * Properly format Legal acknowledgement for a SAS copyright in one spot.
     * 
     * @param copyrightFirstYear first year to go into the 'range of years' copyright format
     * @param copyrightLastYear second year to go into the range of years copyright ... use a null here to
     *        generate a single year legal
     * 
     * @return String the pre-formatted legal text displayed in pages
     */
    public static final String getSingleLineCopyright(  String copyrightFirstYear,
            										String copyrightLastYear)
    {
    		
        // Delegates with plain-text output and the JVM default locale.
        return getSingleLineCopyright(copyrightFirstYear,copyrightLastYear,false, Locale.getDefault());
    }
    
    
    /**
     * 
     * Properly format Legal acknowledgement for a SAS copyright in one spot.
     * 
     * @param copyrightFirstYear first year to go into the 'range of years' copyright format
     * @param copyrightLastYear second year to go into the range of years copyright ... use a null here to
     *        generate a single year legal
     * @param locale requested for localization. 
     * 
     * @return String the pre-formatted legal text displayed in pages
     */
    public static final String getSingleLineCopyright(  String copyrightFirstYear,
            String copyrightLastYear,Locale locale)
    {

        return getSingleLineCopyright(copyrightFirstYear,copyrightLastYear,false, locale);
    }
    
    /**
     * 
     * Properly format Legal acknowledgement for a SAS copyright in one spot.
     * 
     * @param copyrightFirstYear first year to go into the 'range of years' copyright format
     * @param copyrightLastYear second year to go into the range of years copyright ... use a null here to
     *        generate a single year legal
     * @param formatForHTML boolean to indicate if the string should be formatted for HTML
     * 
     * @return String the pre-formatted legal text displayed in pages
     */
    public static final String getSingleLineCopyright(  String copyrightFirstYear,
            String copyrightLastYear,boolean formatForHTML)
    {

        return getSingleLineCopyright(copyrightFirstYear,copyrightLastYear, formatForHTML, Locale.getDefault());
    }
    
    /**
     * 
     * Properly format Legal acknowledgement for a SAS copyright in one spot.
     * 
     * @param copyrightFirstYear first year to go into the 'range of years' copyright format
     * @param copyrightLastYear second year to go into the range of years copyright ... use a null here to
     *        generate a single year legal
     * @param formatForHTML boolean to indicate if the string should be formatted for HTML
     * @param locale requested for localization. 
     * 
     * @return String the pre-formatted legal text displayed in pages
     */
    public static final String getSingleLineCopyright(  String copyrightFirstYear,
            String copyrightLastYear,boolean formatForHTML,Locale locale)
    {
        String copyright;
        // Same single-year rule as getLegalStatement, but with the single-line resource patterns.
        if ( ( null == copyrightLastYear )
               || ( StringUtils.equals( copyrightFirstYear, copyrightLastYear ) ) )
        {
            Object[] args =
                    {
                        copyrightFirstYear,
                        LegalRB.getString(  "SASLegalNotices.AllRightsReserved.txt",
                                            locale ) };
            copyright = 
                    LegalRB.formatString(
                        "SASLegalNotices.Copyright.SingleLine.SingleYear.fmt.txt", locale,
                        args);
        }
        else
        {
            Object[] args =
                    {
                        copyrightFirstYear,
                        copyrightLastYear,
                        LegalRB.getString(
                                            "SASLegalNotices.AllRightsReserved.txt",
                                            locale ) };
            copyright = LegalRB.formatString(
                        "SASLegalNotices.Copyright.SingleLine.RangeOfYears.fmt.txt", locale,
                        args);
        }

        // Should the string be formatted to account for the HTML escapes
        if ( formatForHTML )
        {
            copyright = formatForHTML( copyright );
        }
        return copyright;
    }
    
    
        
    /**
     * Get an appropriate 3rd party acknowledgement for a given display key, without HTML formatting.
     * @param ackKey to the resources file
     * @return String acknowledgement, null if the key is missing
     */
    public static final String getAcknowledgement(String ackKey )
    {
        return getAcknowledgement( ackKey, null, false );
    }

    /**
     * Get an appropriate 3rd party acknowledgement for a given display key.
     * @param ackKey to the resources file.
     * @param formatForHTML output.
     * @return String acknowledgement, with html escaping of (c) and newlines if requested
     */
    public static final String getAcknowledgement (String ackKey, boolean formatForHTML)
    {
        return getAcknowledgement( ackKey, null, formatForHTML );
    }

    /**
     * Get an appropriate 3rd party acknowledgement for a given display key, without HTML formatting.
     * @param ackKey to the resources file
     * @param locale
     * @return String acknowledgement, null if the key is missing
     */
    public static final String getAcknowledgement( String ackKey , Locale locale)
    {
        return getAcknowledgement( ackKey, locale, false );
    }

    /**
     * Get an appropriate 3rd party acknowledgement for a given display key.
     * @param ackKey to the resources file.
     * @param locale may be null for the default lookup
     * @param formatForHTML output.
     * @return String acknowledgement, with html escaping of (c) and newlines if requested
     */
    public static final String getAcknowledgement (String ackKey, Locale locale, boolean formatForHTML)
    {
    	// A missing key is printed to standard error and null is returned, also when HTML
    	// formatting is requested. No other exception is caught here.
    	String notice = null;
    	try {
	    	if (null == locale)
	    	{
	    		// A null locale uses LegalRB's one-argument lookup instead of passing a locale.
	    		notice = LegalRB.getString( ackKey );
	    	}
	    	else
	    	{
	    		notice = LegalRB.getString( ackKey, locale );
	    	}
    	}
    	catch (MissingResourceException mre)
    	{
    		// report the missing resource
    		System.err.println(mre);
    	}
        if (formatForHTML)
        {
        	return formatForHTML(notice); 
        }
        else
        {
            return notice;
        }
    }

    /**
     * Provides a way to format string so that it would appear correctly in a browser.    
     * 
     * @param legalstr to format
     * @return string for HTML output.
     */
    private static final String formatForHTML( String legalstr )
    {
        // Null passes through, so a missing acknowledgement stays null instead of throwing.
        if ( null == legalstr )
        {
            return null;
        }

		// TODO there are other things to worry about escaping for HTML
    	// besides (c)'s (like tm's).
    	
    	// do the HTML escaping for the (c)'s
    	
    	legalstr = StringEscapeUtils.escapeHtml4( legalstr );
    	// This runs after escapeHtml4, which leaves parentheses alone. Replacing first would let
    	// the escaper turn "&copy;" into "&amp;copy;", and the same order keeps "<br/>" from being
    	// escaped. "A & B (c)\n" becomes "A &amp; B &copy;<br/>".
    	legalstr = COPYRIGHT.matcher( legalstr ).replaceAll( "&copy;" );
        // and now for newlines
        legalstr = NEWLINE.matcher( legalstr ).replaceAll( "<br/>" );

        return legalstr;
    }
}
