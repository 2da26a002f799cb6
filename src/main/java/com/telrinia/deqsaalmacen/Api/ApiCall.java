/*
 * Each run() builds a fresh OkHttp client and sends the request with enqueue, so run() returns
 * before any reply arrives. The callback fires later on an OkHttp worker thread, not on the thread
 * that ran run(). Code that touches views must therefore switch threads itself.
 */
package com.telrinia.deqsaalmacen.Api;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Runnable that posts {"CTEXTOEXTRA1":"EQ","codigo":CODIGO} to API_URL + PARAMETRO and reports the
 * result through ApiCallback. The system property deqsa.api, when set, takes the place of API_URL.
 */
public class ApiCall implements Runnable {
    private static final String API_URL = "https://inventario.example/api/";
    private static final String BEARER_TOKEN = "YOUR_BEARER_TOKEN";
    private ApiCallback callback;
    /**
     * Marks the body as UTF-8 JSON for RequestBody.create.
     */
    public static final MediaType JSON=MediaType.get("application/json; charset=utf-8");
    private String PARAMETRO = "";
    private String CODIGO = "";

    public ApiCall(ApiCallback callback, String parametro,String codigo) {
        this.callback = callback;
        this.PARAMETRO = parametro;
        this.CODIGO = codigo;
    }

    @Override
    public void run() {
        OkHttpClient client = new OkHttpClient();
        try {
            JSONObject json = new JSONObject();
            json.put("CTEXTOEXTRA1", "EQ");
            json.put("codigo", CODIGO);
            RequestBody body = RequestBody.create(json.toString(), JSON);
            Request request = new Request.Builder()
                    .url(System.getProperty("deqsa.api", API_URL)+PARAMETRO)
                    .post(body)
                    .addHeader("Authorization", "Bearer " + BEARER_TOKEN)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // A 2xx reply is read whole into a String, and string() also closes the
                        // body.
                        callback.onSuccess(response.body().string());
                    } else {
                        // Any other status closes the response and reports an Exception carrying
                        // the status code, for example "Error HTTP: 404".
                        response.close();
                        callback.onFailure(new Exception("Error HTTP: " + response.code()));
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
