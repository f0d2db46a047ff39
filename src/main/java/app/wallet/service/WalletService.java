/*
 * Reads a wallet and updates its bank account over HTTP, delivering a Wallet to an OrderCallback2.
 * getWallet sends a GET and updateBankAccount a PUT, both with auth params from
 * LoginUser.instance. Their responses go to onWalletLoaded and onBankAccountUpdated, which log the
 * body, unwrap it with ApiClient.request, parse a Wallet and post the listener call to
 * AppEnvironment.mainHandler.
 */
package app.wallet.service;

import app.callback.OrderCallback2;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.core.util.ApiClient;
import app.net.http.HttpClient;
import app.util.RequestBuilder;

import com.norladex.toBuyStore.model.user.LoginUser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletService {

    public static void getWallet(final OrderCallback2<Wallet> orderCallback2) {
        String path = "toBuyStoreWallets/";
        HashMap map = new HashMap();
        JSONObject buildAuthParams = RequestBuilder.buildAuthParams(LoginUser.instance, map, "Authorization");
        // The wallet is addressed by the "me" segment rather than by an id.
        HttpClient.get(RequestBuilder.appendPath(new StringBuilder(), ApiClient.baseUrl, path, "me"), buildAuthParams, map, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(String status, String response) {
                onWalletLoaded(orderCallback2, status, response);
            }
        });
    }

    /**
     * Sends the four bank fields in the body, and walletId fills the :toBuyStoreWalletId
     * placeholder in the path. A JSONException while adding fields is printed, and the PUT still
     * goes out.
     */
    public static void updateBankAccount(final String walletId, final String bankCode, final String bankBranchName, final String bankAccountNo, final String bankAccountName, final OrderCallback2<Wallet> orderCallback2) {
        String path = "toBuyStoreWallets/:toBuyStoreWalletId";
        String placeholder = ":toBuyStoreWalletId";
        HashMap map = new HashMap();
        JSONObject buildAuthParams = RequestBuilder.buildAuthParams(LoginUser.instance, map, "Authorization");
        try {
            buildAuthParams.put("bankCode", bankCode);
            buildAuthParams.put("bankBranchName", bankBranchName);
            buildAuthParams.put("bankAccountNo", bankAccountNo);
            buildAuthParams.put("bankAccountName", bankAccountName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.put(
                RequestBuilder.appendPathParam(new StringBuilder(), ApiClient.baseUrl, path, placeholder, walletId), // toBuyStoreWalletId
                buildAuthParams, map, new HttpClient.HttpCallback() {
                    @Override
                    public void onResponse(String status, String response) {
                        onBankAccountUpdated(orderCallback2, status, response);
                    }
                });
    }

    public static void onWalletLoaded(final OrderCallback2 listener, String status, String response) {
        DebugLog.log(response);

        ApiClient.request(false, response, (success, jsonObj, result) -> {
            // An empty Wallet is delivered when the request fails or parsing throws.
            Wallet toBuyWallet = new Wallet();

            if(success) {
                try {
                    toBuyWallet = new Wallet(jsonObj);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            if (listener != null) {
                Wallet wallet = toBuyWallet;
                AppEnvironment.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(success, wallet, result);
                    }
                });
            }
        });
    }

    /**
     * status is unused; async holds the response body.
     */
    public static void onBankAccountUpdated(final OrderCallback2 listener, String status, String async) {

        DebugLog.log(async);

        ApiClient.request(false, async, (success, jsonObj, result) -> {
            // Same fallback as onWalletLoaded: an empty Wallet on failure or parse error.
            Wallet toBuyWallet = new Wallet();

            if(success) {
                try {
                    toBuyWallet = new Wallet(jsonObj);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            // Here the listener null check happens inside the posted Runnable, so a Runnable is
            // posted even without a listener, unlike onWalletLoaded, where nothing is posted.
            Wallet wallet = toBuyWallet;
            AppEnvironment.mainHandler.post(() -> {
                if (listener != null) {
                    listener.onResult(success, wallet, result);
                }
            });
        });
    }
}
