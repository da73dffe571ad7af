package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.rules.ExternalResource;

import server.StubServer;

/**
 * A test's rule: the app's static state reset and the backend stand-in started, with the app
 * pointed at it; and REST calls made as other users.
 */
public final class Backend extends ExternalResource {

    public final StubServer server = new StubServer(0);

    @Override
    protected void before() throws Exception {
        TestSupport.reset();
        server.start();
        System.setProperty("ultra.base_url", server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("ultra.base_url");
    }

    /** One call as the app makes it: a form body for POST and PUT, a query otherwise; returns the envelope. */
    public JsonObject call(String method, String path, String... keyValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        boolean hasBody = method.equals("POST") || method.equals("PUT");
        URL url = new URL(server.baseUrl() + path + (hasBody || form.length() == 0 ? "" : "?" + form));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        if (hasBody) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new JsonParser().parse(bytes.toString("UTF-8")).getAsJsonObject();
        }
    }

    /** Registers a user through the SMS-code flow and logs it in; returns {user_id, user_name, user_token}. */
    public JsonObject register(String phone, String name, String password) throws IOException {
        assertEquals(200, call("POST", "user/phone/code", "user_phone", phone, "action", "1").get("code").getAsInt());
        String code = server.lastSmsCode(phone);
        assertEquals(200, call("POST", "user", "user_phone", phone, "sms_code", code, "user_name", name,
                "password", password).get("code").getAsInt());
        return call("POST", "user/login", "login_name", phone, "password", password).getAsJsonObject("data");
    }
}
