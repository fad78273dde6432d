/*
 * Checks the body, headers and base URI that NXToyBoltRequest exposes. It works only through the
 * public getters and a decrypt helper that mirrors NXCrypto.encrypt. Before each test, setUp
 * writes fixed values into the shared session, the preference controller and the default Locale,
 * which the request reads. After each test, tearDown puts the static server environment back to
 * Live.
 */
package com.callalin.core.requestpostman.request;

import static org.junit.Assert.assertEquals;

import com.callalin.core.NXToyVersion;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyServerURL;
import com.callalin.core.requestpostman.constants.NXToyServerURL.ServerEnvironment;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a sender reads from a built request. */
@RunWith(RobolectricTestRunner.class)
public class NXToyBoltRequestTest {

    private final NXToyCommonPreferenceController controller = NXToyCommonPreferenceController.getInstance();
    private NXToyBoltRequest request;

    @Before
    public void setUp() {
        NXToySession session = NXToySessionManager.getInstance().getSession();
        session.setNpsn(12345);
        session.setNptoken("token");
        session.setServiceId("svc");
        session.setGlobal(false);
        // The controller is a process-wide singleton, so the advertising id set in
        // gaidIsHmacHexWhenSet would otherwise carry into later tests.
        controller.setAdvertisingId("");
        controller.setAppVersionCode(3);
        // With Locale.JAPAN, the tests expect country "JP" and a language of "ja" or "ja_JP".
        Locale.setDefault(Locale.JAPAN);
        request = new NXToyBoltRequest();
        request.setEncryptType(NXToyCryptoType.AES);
    }

    @After
    public void tearDown() {
        // The environment is a static field, so leaving it on Alpha or Development would change
        // the base URI for every later test.
        NXToyServerURL.setServerEnvironments(ServerEnvironment.Live);
    }

    /**
     * Inverts NXCrypto.encrypt. The AES/ECB key is the MD5 of the key's decimal digits: key 12345
     * hashes the five UTF-8 bytes "12345" into a 16-byte key. The plaintext is then parsed as
     * JSON.
     */
    private static JSONObject decrypt(byte[] data, long key) throws Exception {
        byte[] aesKey = MessageDigest.getInstance("MD5").digest(Long.toString(key).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        return new JSONObject(new String(cipher.doFinal(data), StandardCharsets.UTF_8));
    }

    private Object header(String name) {
        return request.getMessageHeader().get(name);
    }

    /**
     * Without setCryptoKey, the body is expected to be encrypted with the session npsn 12345.
     * After setCryptoKey(77), key 77 is expected. With NONE, the body is the plain JSON bytes.
     */
    @Test
    public void bodyIsEncryptedWithSessionNpsnOrCryptoKey() throws Exception {
        request.setMessageBody(Map.<String, Object>of("a", 1));
        assertEquals(1, decrypt(request.getMessageBody(), 12345).getInt("a"));

        request.setCryptoKey(77);
        request.setMessageBody(Map.<String, Object>of("b", "x"));
        assertEquals("x", decrypt(request.getMessageBody(), 77).getString("b"));

        request.setEncryptType(NXToyCryptoType.NONE);
        request.setMessageBody(Map.<String, Object>of("c", 2));
        assertEquals("{\"c\":2}", new String(request.getMessageBody(), StandardCharsets.UTF_8));
    }

    /**
     * The given session supplies npsn (as the string "999") and the token. The npparams key is
     * 999, not the crypto key 77. svcID still comes from the manager's session ("svc"), not
     * "otherSvc".
     */
    @Test
    public void headersComeFromGivenSessionButServiceIdFromManager() throws Exception {
        NXToySession other = new NXToySession();
        other.setNpsn(999);
        other.setNptoken("otherToken");
        other.setServiceId("otherSvc");
        request.setCryptoKey(77);
        request.setRequestHeader(other);

        assertEquals("999", header("npsn"));
        // The npparams header is hex text, so it is turned back into bytes before it is decrypted.
        JSONObject params = decrypt(HexFormat.of().parseHex((String) header("npparams")), 999);
        assertEquals(NXToyVersion.VERSION, params.getString("sdkVer"));
        assertEquals("android", params.getString("os"));
        assertEquals("svc", params.getString("svcID"));
        assertEquals("otherToken", params.getString("npToken"));
        assertEquals(3, params.getInt("appVersionNumber"));
        assertEquals("JP", header("acceptCountry"));
        assertEquals(controller.getUUID(), header("uuid"));
        assertEquals(controller.getUUID2(), header("uuid2"));
        assertEquals("utf-8", header("charset"));
        // While the advertising id is empty, gaid is expected to be the empty string rather than a
        // hash.
        assertEquals("", header("gaid"));
    }

    /**
     * The region is kept only when the session is global ("ja_JP") or the language is Chinese
     * ("zh_TW" even with global false). Otherwise only "ja" is sent.
     */
    @Test
    public void acceptLanguageKeepsRegionOnlyForGlobalOrChinese() {
        request.setRequestHeader();
        assertEquals("ja", header("acceptLanguage"));

        NXToySessionManager.getInstance().getSession().setGlobal(true);
        request.setRequestHeader();
        assertEquals("ja_JP", header("acceptLanguage"));

        NXToySessionManager.getInstance().getSession().setGlobal(false);
        Locale.setDefault(Locale.TAIWAN);
        request.setRequestHeader();
        assertEquals("zh_TW", header("acceptLanguage"));
    }

    @Test
    public void gaidIsHmacHexWhenSet() throws Exception {
        controller.setAdvertisingId("ad-id");
        request.setRequestHeader();
        // Reads the private static key by reflection, so the expected value is derived rather than
        // copied into the test.
        Field keyField = NXToyBoltRequest.class.getDeclaredField("GAID_ENCODING_KEY");
        keyField.setAccessible(true);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(((String) keyField.get(null)).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // HexFormat.of() writes lower-case hex, matching NXByteUtil.bytesToHexString.
        assertEquals(HexFormat.of().formatHex(mac.doFinal("ad-id".getBytes(StandardCharsets.UTF_8))), header("gaid"));
    }

    /**
     * The request from setUp was built under Live. A fresh request is built after each switch of
     * environment.
     */
    @Test
    public void baseUrlFollowsServerEnvironment() {
        assertEquals("https://m-api.callalin.com", request.getURIWithoutPath());
        NXToyServerURL.setServerEnvironments(ServerEnvironment.Alpha);
        assertEquals("https://alpha-m-api.mp.callalin.com", new NXToyBoltRequest().getURIWithoutPath());
        NXToyServerURL.setServerEnvironments(ServerEnvironment.Development);
        assertEquals("https://mt-api.callalin.com", new NXToyBoltRequest().getURIWithoutPath());
    }
}
