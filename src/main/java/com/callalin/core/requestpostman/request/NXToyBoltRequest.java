package com.callalin.core.requestpostman.request;

import com.callalin.core.NXToyVersion;
import com.callalin.core.log.NXLog;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyServerURL;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXJsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The type Nx toy bolt request.
 */
public class NXToyBoltRequest extends NXToyRequest {

    /**
     * The constant ALPHA URL WITHOUT PATH.
     */
    private final static String ALPHA_URL_WITHOUT_PATH = "https://alpha-m-api.mp.callalin.com";
    /**
     * The constant DEV URL WITHOUT PATH.
     */
    private final static String DEV_URL_WITHOUT_PATH = "https://mt-api.callalin.com";
    /**
     * The Service id field header field name.
     */
    private final static String SERVICE_ID_HEADER_FIELD_NAME = "svcID";
    /**
     * The Gaid header field name.
     */
    private final static String GAID_HEADER_FIELD_NAME = "gaid";
    /**
     * The Gaid encoding key.
     */
    private final static String GAID_ENCODING_KEY = "NexonUser";
    /**
     * The Live url without path.
     */
    private final static String LIVE_URL_WITHOUT_PATH = "https://m-api.callalin.com";
    /**
     * The Accept language header field name.
     */
    private final static String ACCEPT_LANGUAGE_HEADER_FIELD_NAME = "acceptLanguage";
    /**
     * The Accept country header field name.
     */
    private final static String ACCEPT_COUNTRY_HEADER_FIELD_NAME = "acceptCountry";
    /**
     * The Os type header field name.
     */
    private final static String OS_TYPE_HEADER_FIELD_NAME = "os";
    /**
     * The Sdk version header field name.
     */
    private final static String SDK_VERSION_HEADER_FIELD_NAME = "sdkVer";
    /**
     * The Charset header field name.
     */
    private final static String CHARSET_HEADER_FIELD_NAME = "charset";
    /**
     * The Charset header field value.
     */
    private final static String CHARSET_HEADER_FIELD_VALUE = "utf-8";
    /**
     * The App version code header field name.
     */
    private final static String APP_VERSION_CODE_HEADER_FIELD_NAME = "appVersionNumber";
    /**
     * The Nptoken header field name.
     */
    private final static String NPTOKEN_HEADER_FIELD_NAME = "npToken";
    /**
     * The Uuid 2 header field name.
     */
    private final static String UUID2_HEADER_FIELD_NAME = "uuid2";
    /**
     * The Npparams header field name.
     */
    private final static String NPPARAMS_HEADER_FIELD_NAME = "npparams";
    /**
     * Values below 1, including the default 0, make setMessageBody use the current session's npsn
     * as the key instead.
     */
    protected long cryptoKey;
    /**
     * The Uuid header field name.
     */
    private final static String UUID_HEADER_FIELD_NAME = "uuid";
    /**
     * The constant NPSN HEADER FIELD NAME.
     */
    private final static String NPSN_HEADER_FIELD_NAME = "npsn";
    /**
     * The Encrypt type.
     */
    protected NXToyCryptoType encryptType;
    /**
     * The Decrypt type.
     */
    protected NXToyCryptoType decryptType;

    /**
     * Instantiates a new Nx toy bolt request.
     */
    public NXToyBoltRequest() {
        // The base URL is fixed from the server environment when the request is built. Any other
        // environment leaves the URI as the superclass has it.
        switch (NXToyServerURL.getServerEnvironments()) {
            case Live:
                super.setURIWithoutPath(LIVE_URL_WITHOUT_PATH);
                break;
            case Alpha:
                super.setURIWithoutPath(ALPHA_URL_WITHOUT_PATH);
                break;
            case Development:
                super.setURIWithoutPath(DEV_URL_WITHOUT_PATH);
                break;
            default:
                break;
        }
        // Both directions start unencrypted. setMessageBody and setRequestHeader read encryptType
        // when they are called, so set it before calling them.
        encryptType = NXToyCryptoType.NONE;
        decryptType = NXToyCryptoType.NONE;

    }

    /**
     * Set the message body.
     */
    protected void setMessageBody(Map<String, Object> bodyArguments) {
        // Key rule: cryptoKey 0 with session npsn 12345 gives key 12345, while cryptoKey 77 gives
        // key 77.
        long key = cryptoKey < 1 ? NXToySessionManager.getInstance().getSession().getNpsn() : cryptoKey;

        // The body is serialized to JSON, turned into bytes with the platform default charset,
        // then encrypted with encryptType.
        byte[] bytes = new NXCrypto().encrypt(new NXJsonUtil().toJsonString(bodyArguments).getBytes(), encryptType, key);
        super.setMessageBody(bytes);
    }


    public NXToyCryptoType getDecryptType() {
        return decryptType;
    }

    /**
     * Set the encryption type.
     */
    public void setEncryptType(NXToyCryptoType value) {
        encryptType = value;
    }

    /**
     * Set the decrypt type.
     */
    public void setDecryptType(NXToyCryptoType value) {
        decryptType = value;
    }

    /**
     * Set the request header.
     *
     * @param requestSession the request session
     */
    protected void setRequestHeader(NXToySession requestSession) {

        // A null session falls back to the manager's current session for npsn and token.
        NXToySession session = requestSession == null ? NXToySessionManager.getInstance().getSession() : requestSession;

        Map<String, Object> header = new HashMap<String, Object>();
        NXToyCommonPreferenceController controller = NXToyCommonPreferenceController.getInstance();
        header.put(NPSN_HEADER_FIELD_NAME, Long.toString(session.getNpsn()));

        HashMap<String, Object> npParamsHeader = new HashMap<String, Object>();
        npParamsHeader.put(SDK_VERSION_HEADER_FIELD_NAME, NXToyVersion.VERSION);
        npParamsHeader.put(OS_TYPE_HEADER_FIELD_NAME, controller.getOs());
        // serviceId always comes from the manager's current session, even when a different
        // requestSession was passed in.
        npParamsHeader.put(SERVICE_ID_HEADER_FIELD_NAME, NXToySessionManager.getInstance().getSession().getServiceId());
        npParamsHeader.put(NPTOKEN_HEADER_FIELD_NAME, session.getNptoken());
        npParamsHeader.put(APP_VERSION_CODE_HEADER_FIELD_NAME, controller.getAppVersionCode());

        String paramsJsonString = new NXJsonUtil().toJsonString(npParamsHeader);
        try {
            // The npparams JSON is encrypted with the session npsn as key, ignoring cryptoKey,
            // then hex-encoded. If this throws, the npparams header is left out and the other
            // headers are still sent.
            header.put(NPPARAMS_HEADER_FIELD_NAME, NXByteUtil.bytesToHexString(new NXCrypto().encrypt(paramsJsonString.getBytes(), encryptType, session.getNpsn())));

        } catch (Exception e) {
            NXLog.error("Catch exception. message is " + e.getMessage());
            e.printStackTrace();
        }

        // Global sessions send the full locale. Other sessions send only the language part, except
        // Chinese, which keeps its region. For example, "ja_JP" becomes "ja" and "zh_TW" stays
        // "zh_TW".
        if (session.isGlobal()) {
            header.put(ACCEPT_LANGUAGE_HEADER_FIELD_NAME, controller.getLocale());
        } else {
            String locale = controller.getLocale();
            String[] localeList = locale.split("_");
            if (!localeList[0].equals("zh")) {
                locale = localeList[0];
            }
            header.put(ACCEPT_LANGUAGE_HEADER_FIELD_NAME, locale);
        }

        header.put(ACCEPT_COUNTRY_HEADER_FIELD_NAME, controller.getCountry());
        header.put(UUID_HEADER_FIELD_NAME, controller.getUUID());
        header.put(UUID2_HEADER_FIELD_NAME, controller.getUUID2());
        header.put(CHARSET_HEADER_FIELD_NAME, CHARSET_HEADER_FIELD_VALUE);
        // An empty advertising id is sent as an empty string. Otherwise it is sent as an
        // HMAC-SHA256 hex string keyed by GAID_ENCODING_KEY. If hashing throws, the value from the
        // controller is sent unchanged.
        String gaid = controller.getAdvertisingId();
        if (!gaid.isEmpty()) {
            try {
                gaid = NXCrypto.encodeHmacSha256ToHexString(GAID_ENCODING_KEY, gaid);
            } catch (Exception e) {
                NXLog.error("Catch exception. message is " + e.getMessage());
                e.printStackTrace();
            }
        }
        header.put(GAID_HEADER_FIELD_NAME, gaid);
        NXLog.debug("Set message header : \n" + header);
        // The header map is handed over only after every field has been put.
        super.putMessageHeader(header);
    }

    /**
     * Set the request header.
     */
    protected void setRequestHeader() {
        // Builds headers from the manager's current session.
        setRequestHeader(null);
    }

    /**
     * Get the crypto key.
     */
    public long getCryptoKey() {
        return cryptoKey;
    }

    /**
     * Set the crypto key.
     */
    public void setCryptoKey(long cryptoKey) {
        this.cryptoKey = cryptoKey;
    }
}
