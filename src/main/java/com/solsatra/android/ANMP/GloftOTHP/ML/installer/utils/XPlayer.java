/*
 * Sends tracking events and new-version checks as HTTP GET requests through one shared HTTP
 * object, then lets callers poll a matching handle method until it reports completion. Each send
 * method cancels any request in flight, sets lastErrorCode to ERROR_INIT, stamps callstarttime and
 * starts the GET. Each handle method returns false while the request is still running within its
 * time limit, and true once it has timed out, failed or produced a body. When it returns true it
 * has also recorded an outcome in lastErrorCode or str_response. The HTTP object, the Device, the
 * start time and the last error code are static, so every instance reads and overwrites the same
 * request state.
 */
package com.solsatra.android.ANMP.GloftOTHP.ML.installer.utils;

/**
 * XPlayer sends tracking and new version requests to the server
 * and keeps the last error code returned.
 */
public final class XPlayer implements Config
{
    /**
     * Read nowhere in the methods shown; requests always go out through sendByGet.
     */
    public final static boolean USE_HTTP_POST = false;
    public final static int     CONN_TIMEOUT  = 20000;
    //
    public static final int ERROR_PENDING    = -1;
    public static final int ERROR_NONE       = 0;
    public static final int ERROR_CONNECTION = -2;
    public static final int ERROR_BAD_RESPONSE = 40;
    /**
     * Set by every send method before its request starts. A handle method that finishes because
     * the HTTP layer flagged an error leaves this value in place, so callers can tell that outcome
     * from a parsed failure.
     */
    public static final int ERROR_INIT = -100;
    public static final int ERROR_NO_UUID = 1;
    public static final int ERROR_NO_PHONE_NUMBER = 25;
    public static final int ERROR_NO_CLIENT_ID = 26;
    //
    public final static int         COULD_NOT_CONNECT_TO_ATT    = 10004;
    public final static int         NO_RESPONSE_FROM_ATT        = 10005;
    public final static int         NO_USER_FOUND               = 40010;
    public final static int         NOT_SUPPORTED               = 63490;

    public final static int         NOT_SUBSCRIBED              = 10009;
    public final static int         ALREADY_SUBSCRIBED          = 42020;
    public final static int         OVER_SPENDING               = 40040;
    public final static int         BUCKET_EMPTY                = 40041;
    public final static int         PARENTAL_CONTROL            = 40030;

    public final static int         NO_USER_ID_IN_HEADER        = 10001;
    public final static int         NO_PRODUCT_ID_AND_PRICE     = 10002;
    public final static int         PRICE_NOT_DEFINED_AT_ATT    = 10003;

    public final static int         UNKNOWN_ERROR               = 99999;
    //
    private final static String     SUCCESS_RESULT = "SUCCESS";
    private final static String     FAILURE_RESULT = "FAILURE";
    /**
     * Field indexes in a '|' separated server response
     */
    private final static byte FULL_VERSION_VALIDATION_TRANSACTION_UNLOCK_CODE = 1;
    private final static byte TRANSACTION_RESULT = 0;
    private final static byte TRANSACTION_UNLOCK_CODE = 2;
    private final static byte TRANSACTION_DATE   = 1;
    /**
     * Shares index 1 with TRANSACTION_DATE and FULL_VERSION_VALIDATION_TRANSACTION_UNLOCK_CODE.
     * Which meaning applies depends on the first field; the handle methods read it only after a
     * FAILURE result.
     */
    private final static byte TRANSACTION_RESULT_ERROR = 1;
    //
    //Server Error codes
    //XPlayer.CC_ERROR_GENERIC shares its value with CC_LOGIN_ERROR_UNKNOWN_FAILURE
    public final static int CC_ERROR_GENERIC                          				=  0;
    public final static int CC_ERROR_LOGIN_INVALID_USERNAME_OR_PASSWORD             =  1;
    public final static int CC_ERROR_NO_CREDIT_CARD_ON_USER_PROFILE                 =  2;
    public final static int CC_ERROR_INVALID_CREDIT_CARD_VALUE                      =  3;
    public final static int CC_ERROR_INVALID_EXP_DATE                               =  4;
    public final static int CC_ERROR_INVALID_CCV                                    =  5;
    public final static int CC_ERROR_PBC_INVALID_PARAMETER                          = 900030;
    public final static int CC_ERROR_PBC_INVALID_USERNAME                           = 900001;
    public final static int CC_ERROR_PBC_INVALID_REFERENCE                          = 900002;
    public final static int CC_ERROR_PBC_USER_NOT_EXIST                             = 900003;
    public final static int CC_ERROR_PBC_USER_WITH_CC_ALREADY_REGISTERED            = 900004;
    public final static int CC_ERROR_PBC_USER_DONT_HAS_A_CC_REGISTERED              = 900005;
    public final static int CC_ERROR_PBC_TOO_MANY_CARDS_FOR_USER                    = 900021;
    public final static int CC_ERROR_PBC_INVALID_CARD_NUMBER                        = 900022;
    public final static int CC_ERROR_PBC_INVALID_PURCHASE_FORMAT                    = 900023;
    public final static int CC_ERROR_PBC_PURCHASE_NOT_FOUND                         = 900024;
    public final static int CC_ERROR_PBC_PURCHASE_IS_NOT_PAYBOX                     = 900025;
    public final static int CC_ERROR_PBC_PURCHASE_ALREADY_REFUNDED                  = 900026;
    public final static int CC_ERROR_PBC_TRANSACTION_NOT_ALLOWED                    = 900157;    
    public final static int CC_ERROR_PB_INVALID_SITE                                = 100006;
    public final static int CC_ERROR_PB_INVALID_CARD_HOLDER                         = 100004;
    public final static int CC_ERROR_PB_INVALID_EXP_DATE                            = 100008;
    public final static int CC_ERROR_PB_INVALID_OPERATION_TYPE                      = 100009;
    public final static int CC_ERROR_PB_INVALID_AMOUNT                              = 100011;
    public final static int CC_ERROR_PB_INVALID_REFERENCE                           = 100012;
    public final static int CC_ERROR_PB_INVALID_CCV                                 = 100020;
    public final static int CC_ERROR_USER_NOT_CREATED_INVALID_CARD_NUMBER           = 100005;
    public final static int CC_ERROR_USER_NOT_CREATED_EMAIL_ALREADY_REGISTERED      = 100001;
    public final static int CC_ERROR_USER_NOT_CREATED_NICKNAME_UNAVAILABLE          = 100002;
    public final static int CC_ERROR_USER_NOT_CREATED_INVALID_PASSWORD              = 100003;
    public final static int CC_ERROR_USER_NOT_CREATED_INVALID_EMAIL                 = 100004;
    public final static int CC_ERROR_USER_NOT_CREATED_CCV_MISSING_INVALID_EXP_DATE  = 100006;
    public final static int CC_ERROR_USER_CREATED_INVALID_CARD_NUMBER               = 200005;
    public final static int CC_ERROR_USER_CREATED_CCV_MISSING_INVALID_EXP_DATE      = 200006;
    public final static int CC_ERROR_SECURITY_CODE_INVALID                          = 999999;
    //Login result codes
    public final static int CC_LOGIN_ERROR_UNKNOWN_FAILURE                           =  0;
    public final static int CC_LOGIN_SUCCESS_USER_EXIST_WITH_CREDIT_CARD             =  1;
    public final static int CC_LOGIN_SUCCESS_USER_EXIST_BUT_NO_CREDIT_CARD           =  2;

    /**
     * Milliseconds timestamp taken when a request starts; the handle methods compare the current
     * time against it to enforce their timeouts. cancel and cleanup reset it to 0.
     */
    public static long callstarttime;
    /**
     * Static, so constructing a second XPlayer replaces the connection that every instance uses.
     */
    protected static HTTP whttp;
    private String url;
    public static String ForceContentType =null;

    static Device device;

    public final static boolean ENABLE_TIMEOUT = true;
    public final static boolean HTTP_NO_CANCEL = false;
    public static long dateFromServer = 0;
    /**
     * Holds the raw body of a new-version reply. It is set only on the poll where
     * handleRequestNewVersion finishes with a version or no-live-release answer, and is cleared at
     * the start of every poll.
     */
    public String str_response;

    /**
     * Pairs an error code with a string resource id; getLastErrorMessageId searches errorMessages
     * for an entry whose code equals lastErrorCode.
     */
    public static class Error
    {
        private int errorCode;
        private int strId;

        public Error(int code, int strId)
        {
            this.setErrorCode(code);
            this.setErrorMessageId(strId);

        }

        public void setErrorCode(int errorCode)
        {
            this.errorCode = errorCode;
        }

        public int getErrorCode()
        {
            return errorCode;
        }

        public void setErrorMessageId(int strId)
        {
            this.strId = strId;
        }

        public int getErrorMessageId()
        {
            return strId;
        }
    }
    
    /**
     * The Device is stored in a static field and is then read by the tracking query builders and
     * getCarrier. getConnectionValues resets ForceContentType to null, so the branch below leaves
     * it as an empty string.
     */
    public XPlayer(Device config) 
    {

    	device = config;

        getConnectionValues();
        
        whttp = new HTTP();
        if (ForceContentType == null)
            ForceContentType = "";
        else
            ForceContentType = ForceContentType.trim();        
    }    
    public static Device getDevice()
    {
    	return device;
    }
    
    private int mValidationMode=-1;

    /**
     * Copies x_up_subno into the HTTP layer and trims url when it is non-empty. An empty or null
     * url is only logged, not rejected.
     */
    void getConnectionValues()
    {
        HTTP.X_UP_SUBNO = x_up_subno;
        ForceContentType = null;

        if ((url != null) && (url.length() != 0))
        {
            SUtils.log("[VALUE] URL: " + url);

            if ((HTTP.X_UP_SUBNO != null))
                SUtils.log("[WARNING] This values should not be set manually.");

            url = url.trim();
        }
        else
            SUtils.log("[ERROR] Could not get a valid URL.");
    }

    /**
     * Resets the timer as well as aborting the HTTP call, so a later poll does not measure from a
     * stale start time.
     */
    public void cancel()
    {
        callstarttime = 0;
        whttp.cancel();
    }

    public void cleanup()
    {
        callstarttime = 0;
        whttp.cleanup();
    }

    /**
     * Returns field pos (0-based) of a '|' separated string. It walks forward pos separators from
     * the start, then copies up to the next '|' or to the end of the string. Trace with
     * "SUCCESS|123|ABC": pos 0 gives "SUCCESS", pos 1 gives "123" and pos 2 gives "ABC". Two
     * adjacent separators yield "". Asking for a field past the last separator yields null; for
     * example, "SUCCESS" with pos 1 ends with start at -1.
     */
    private String getValue(String src, int pos)
    {
        int start = 0, ini_pos = pos;
        int end = src.indexOf('|', start + 1);
        for (;pos>0; pos--)
        {
            if (start == -1)
                return null;
            start = end;
            end = src.indexOf('|', start + 1);
        }

        if (start == -1)
            return null;
        if (end == -1)
            end = src.length();
        // For every field after the first, start points at the separator itself, so it is skipped
        // here.
        if (ini_pos > 0)
            start += 1;

        // "||"
        if (start == end)
            return "";

        if (start>end)
            return null;

        try
        {
            char buf[] = new char[end - start];
            src.getChars(start, end, buf, 0);
            return new String(buf);
        }
        catch(IndexOutOfBoundsException e)
        {
            return null;
        }
    }

    public void sendValidationViaServer(int validationMode)
    {
    	
    }

    /**
     * Builds the query fields shared by every tracking request from the Device getters, in a fixed
     * order. Values are appended exactly as the getters return them.
     */
    private String buildBaseTracking()
    {
    	String mQuery =
    			"game="+ device.getDemoCode()+
    			"&network_country_ISO="+device.getNetworkCountryIso()+
    			"&network_operator="+device.getNetworkOperator()+
    			"&network_operator_name="+device.getNetworkOperatorName() +
    			"&sim_country_iso="+device.getSimCountryIso()+
    			"&sim_operator="+device.getSimOperator()+
    			"&sim_operator_name="+device.getSimOperatorName()+
    			"&is_network_roaming="+device.getIsRoaming() +
    			"&android_build_device="+device.getDevice() +
    			"&android_build_model="+device.getPhoneModel();
    	return mQuery;
    }
    
    /**
     * Appends an action name for tracking types 0, 1 and 8. Any other type adds no action
     * parameter, but the serial key is still appended as the final field.
     */
    private String buildTrackingQuery(int TrackingType)
    {
    	
    	String tmp=buildBaseTracking();
    	
    	switch  (TrackingType)
    	{
    	case 0: 
    		{
    		tmp+= "&action=GameLaunchedForTheFirstTime";
    		break;
    		}
    	case 1: 
    		{
    		tmp+= "&action=ResourcesFileDownloaded";
    		break;
    		}
    	case 8: 
    		{
    		tmp+= "&action=ResourcesFirstDownloadStart";
    		break;
    		}
    	}
    		
    	tmp+=  "&d=" + Tracker.GetSerialKey();
    	
        return tmp;
    }

    
    /**
     * Sends ValidationQuery to the given URL as a GET request. The reply is read by polling
     * handleRequestNewVersion, which has its own five-second limit.
     */
    public void sendRequestNewVersion(String URL, String ValidationQuery) 
    {

    	str_response = null;
    	
    	SUtils.log("sendRequestNewVersion ="+ URL);

    	// Cancelling first keeps a previous request from finishing into the shared HTTP state that
    	// the handle method will read.
    	whttp.cancel();
    	
    	lastErrorCode = XPlayer.ERROR_INIT;
        callstarttime = System.currentTimeMillis();
        whttp.sendByGet(URL, ValidationQuery);
    }

    /**
     * Reports tracking type 1; poll handleTrackingResourcesDownloaded for the result.
     */
    public void sendTrackingResourcesDownloadedRequest()
    {
    	
    	buildBaseTracking();

    	whttp.cancel();

        String val = buildTrackingQuery(1);

        url ="http://confirmation.vendor.example/php5/tryandbuy/notifications/";

        lastErrorCode = XPlayer.ERROR_INIT;
        callstarttime = System.currentTimeMillis();
        whttp.sendByGet(url, val);
    }

    /**
     * Returns false only while the request is still in progress and has run for no more than 8000
     * ms. Otherwise it returns true and sets lastErrorCode: ERROR_CONNECTION after a timeout,
     * ERROR_NONE for a SUCCESS first field, and the parsed second field for a FAILURE reply.
     * ERROR_BAD_RESPONSE covers an unexpected first field or a non-numeric code. On an HTTP error
     * flag, lastErrorCode is left at ERROR_INIT.
     */
    public boolean handleTrackingResourcesDownloaded()
    {
    	boolean finished = false;
    	if (whttp.isInProgress())
    	{
    		if (System.currentTimeMillis() - callstarttime > 8000)
    		{
    			cancel();
    			lastErrorCode = XPlayer.ERROR_CONNECTION;
    			finished = true;
    		}
    	}
    	else if (whttp.m_bError)
    	{
    		finished = true;
    	}
    	else
    	{
    		// Handle the result.
    		finished = true;
    		SUtils.log("Value for response on whttp.m_response ="+whttp.m_response);
    		if ((whttp.m_response == null) || (whttp.m_response == ""))
    			lastErrorCode = XPlayer.ERROR_BAD_RESPONSE;
    		else
    		{

    			// The first field of a reply such as "FAILURE|12" decides the outcome; in that
    			// example the second field, 12, becomes lastErrorCode.
    			String tmpHR = getValue(whttp.m_response, TRANSACTION_RESULT);

        		SUtils.log("Value for response on tmpHR ="+tmpHR);
    			if (tmpHR.equals(SUCCESS_RESULT))
    			{
    				lastErrorCode = ERROR_NONE;
    			}
    			else if(tmpHR.equals(FAILURE_RESULT))
    			{
	    			try
	    			{
	    				// If the reply has no second field, getValue returns null.
	    				// Integer.parseInt then throws NumberFormatException, so a bare "FAILURE"
	    				// also ends as ERROR_BAD_RESPONSE.
	    				lastErrorCode = Integer.parseInt(getValue(whttp.m_response, TRANSACTION_RESULT_ERROR));
	    				SUtils.log("Last error lastErrorCode: "+lastErrorCode);
	    			}
	    			catch (NumberFormatException e)
	    			{
	    				lastErrorCode = ERROR_BAD_RESPONSE;
	    			}
    			}
    			else
    				lastErrorCode = ERROR_BAD_RESPONSE;
    		}
    	}

    	return finished;
    }
    
    /**
     * Reports tracking type 8; poll handleTrackingResourcesDownloadStart for the result.
     */
    public void sendTrackingResourcesDownloadStartRequest()
    {
    	
    	buildBaseTracking();

    	whttp.cancel();

        String val = buildTrackingQuery(8);

        url ="http://confirmation.vendor.example/php5/tryandbuy/notifications/";

        lastErrorCode = XPlayer.ERROR_INIT;
        callstarttime = System.currentTimeMillis();
        whttp.sendByGet(url, val);
    }
   
   
    /**
     * Follows the same polling and parsing steps as handleTrackingResourcesDownloaded, with the
     * same 8000 ms limit and the same error codes.
     */
    public boolean handleTrackingResourcesDownloadStart()
    {
    	boolean finished = false;
    	if (whttp.isInProgress())
    	{
    		if (System.currentTimeMillis() - callstarttime > 8000)
    		{
    			cancel();
    			lastErrorCode = XPlayer.ERROR_CONNECTION;
    			finished = true;
    		}
    	}
    	else if (whttp.m_bError)
    	{
    		finished = true;
    	}
    	else
    	{
    		// Handle the result.
    		finished = true;
    		SUtils.log("Value for response on whttp.m_response ="+whttp.m_response);
    		if ((whttp.m_response == null) || (whttp.m_response == ""))
    			lastErrorCode = XPlayer.ERROR_BAD_RESPONSE;
    		else
    		{

    			String tmpHR = getValue(whttp.m_response, TRANSACTION_RESULT);
    			
    			SUtils.log("Value for response on tmpHR ="+tmpHR);
    	    				
    							
    			if (tmpHR.equals(SUCCESS_RESULT))
    			{
    				lastErrorCode = ERROR_NONE;
    			}
    			else if(tmpHR.equals(FAILURE_RESULT))
    			{
	    			try
	    			{
	    				lastErrorCode = Integer.parseInt(getValue(whttp.m_response, TRANSACTION_RESULT_ERROR));
	    				SUtils.log("Last error lastErrorCode: "+lastErrorCode);
	    			}
	    			catch (NumberFormatException e)
	    			{
	    				lastErrorCode = ERROR_BAD_RESPONSE;
	    			}
    			}
    			else
    				lastErrorCode = ERROR_BAD_RESPONSE;
    		}
    	}

    	return finished;
    }
   
    
    /**
     * Reports tracking type 0, the first launch; poll handleTrackingRegisterFirstRunRequest for
     * the result.
     */
    public void sendTrackingRegisterFirstRunRequest()
    {
    	
        whttp.cancel();

        String val = buildTrackingQuery(0);

        url ="http://confirmation.vendor.example/php5/tryandbuy/notifications/";

        lastErrorCode = XPlayer.ERROR_INIT;
        callstarttime = System.currentTimeMillis();
        whttp.sendByGet(url, val);

    }

    
    /**
     * Polls the first-run tracking request. It uses the same 8000 ms timeout and the same
     * SUCCESS/FAILURE parsing as the other tracking handlers.
     */
    public boolean handleTrackingRegisterFirstRunRequest()
    {
    	boolean finished = false;
    	if (whttp.isInProgress())
    	{
    		if (System.currentTimeMillis() - callstarttime > 8000)
    		{
    			cancel();
    			lastErrorCode = XPlayer.ERROR_CONNECTION;
    			finished = true;
    		}
    	}
    	else if (whttp.m_bError)
    	{
    		finished = true;
    	}
    	else
    	{
    		// Handle the result.
    		finished = true;
    		SUtils.log("Value for response on whttp.m_response ="+whttp.m_response);
    		if ((whttp.m_response == null) || (whttp.m_response == ""))
    			lastErrorCode = XPlayer.ERROR_BAD_RESPONSE;
    		else
    		{

    			String tmpHR = getValue(whttp.m_response, TRANSACTION_RESULT);
    			
    			SUtils.log("Value for response on tmpHR ="+tmpHR);
    	    				
    							
    			if (tmpHR.equals(SUCCESS_RESULT))
    			{
    				lastErrorCode = ERROR_NONE;
    			}
    			else if(tmpHR.equals(FAILURE_RESULT))
    			{
	    			try
	    			{
	    				lastErrorCode = Integer.parseInt(getValue(whttp.m_response, TRANSACTION_RESULT_ERROR));
	    				SUtils.log("Last error lastErrorCode: "+lastErrorCode);
	    			}
	    			catch (NumberFormatException e)
	    			{
	    				lastErrorCode = ERROR_BAD_RESPONSE;
	    			}
    			}
    			else
    				lastErrorCode = ERROR_BAD_RESPONSE;
    		}
    	}

    	return finished;
    }
    
    /**
     * Polls the new-version request with a 5000 ms limit. It matches the body by substring rather
     * than by '|' fields. A body containing both VERSION_AVAILABLE and DOWNLOAD_URL, or the
     * no-live-release text, is kept in str_response. Any other text containing "Error" finishes
     * with str_response null and lastErrorCode still at ERROR_INIT. Everything else becomes
     * ERROR_BAD_RESPONSE.
     */
    public boolean handleRequestNewVersion()
    {
    	// Because str_response is cleared on every poll, callers must read it right after the call
    	// that returns true.
    	str_response = null;
        boolean finished = false;
        if (whttp.isInProgress())
        {
            if (System.currentTimeMillis() - callstarttime > 5 * 1000)
            {
                cancel();
                lastErrorCode = XPlayer.ERROR_CONNECTION;
                finished = true;
            }
        }
        else
        {
        	SUtils.log("Value for response on whttp.m_bError ="+whttp.m_bError);
			if (whttp.m_bError)
			{
				finished = true;
			}
            else
            {
            	SUtils.log("Value for response on whttp.m_response ="+whttp.m_response);
            	String tmpHR = whttp.m_response;
            	
            	if ((tmpHR.contains("VERSION_AVAILABLE")) &&(tmpHR.contains("DOWNLOAD_URL")))
            	{
            		//Handle what you get in the response
            		finished = true;
            		str_response = tmpHR;
            	}
            	else if (tmpHR.contains("Error: No live release"))
            	{
            		finished = true;
            		str_response = tmpHR;
            	}
            	else if (tmpHR.contains("Error"))
            	{
            		finished = true;
            		
            	}
            	else	
            	{
            		finished = true;
            		lastErrorCode = ERROR_BAD_RESPONSE;
            	}
            }
    	}
        return finished;
    }
    
    
    public void sendValidationRequest()
    {
    	
    }


    public boolean handleValidationRequest()
    {
        
    	return true;
    }


    public void sendProfileRequest()
    {
        
    }

    public boolean handleProfileRequest()
    {
        
    	return true;
    }

    private String buildQuery(int validationMode)
    {
    	return "";
    }

    private String encodeQuery(String query)
    {
    	return "1";
    }

    public boolean handleValidateLicense()
    {
       
        return true;
    }


    /**
     * @return the price with every '.' and ',' removed
     */
    private String toIntegerFormat(String price)
    {
        char[] chars = price.toCharArray();
        String s = "";
        for (int i = 0; i < chars.length; i++)
        {
            if (chars[i] != '.' && chars[i] != ',')
            {
                s+=chars[i];
            }
        }
        return s;
    }

    
    //Error management
    private static int lastErrorCode;
    /**
     * Starts empty; until entries are assigned, getLastErrorMessageId finds no match.
     */
    public static Error[] errorMessages = new Error[0];

    public static Carrier getCarrier()
    {
    	return device.getCarrier();
    }

    public static String getLastErrorMessage()
    {
    	return "";
    }

    public static void setLastErrorMessage(int error)
    {
        lastErrorCode = error;
    }

    /**
     * Linear search for the first entry whose code equals lastErrorCode. Returns -1 when no entry
     * matches, which includes every call while errorMessages is still empty.
     */
    public static int getLastErrorMessageId()
    {
        for (int index = 0; index < errorMessages.length; index++)
        {
            if (lastErrorCode == errorMessages[index].errorCode)
            {
                return errorMessages[index].strId;
            }
        }
        return -1;
    }

    public static int getLastErrorCode()
    {
        return lastErrorCode;
    }
}
