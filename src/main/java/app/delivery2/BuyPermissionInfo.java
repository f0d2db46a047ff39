/*
 * Parses a purchase-permission response: whether buying is allowed, the user's phone and a deny
 * reason, each keeping its default (false or empty) when absent.
 */
package app.delivery2;

import org.json.JSONObject;

public class BuyPermissionInfo
{
    public Boolean allowBuy = false;
    public String phone = "";
    public String denyReason = "";

    public BuyPermissionInfo() {
    }

    public BuyPermissionInfo(JSONObject json)
    {
        try {
            this.allowBuy = json.getBoolean("allowBuy");
        } catch (Exception ex) {
        }

        // The phone sits inside the user object; if user is missing, getJSONObject throws and the
        // outer catch leaves phone empty.
        try {

            JSONObject user = json.getJSONObject("user");

            try {
                String fullname = user.getString("fullname");
            } catch (Exception ex) {
            }

            try {
                phone = user.getString("phone");

                // A literal "null" string is stored as empty, so callers can test phone for
                // emptiness alone.
                if(phone.equals("null")) {
                    phone = "";
                }
            } catch (Exception ex) {
            }

            try {
                String address = user.getString("address");
            } catch (Exception ex) {
            }

        } catch (Exception ex) {
        }

        try {
            JSONObject bank = json.getJSONObject("bank");
            try {
                String buyCardInfoBankLDsply = bank.getString("buyCardInfoBankLDsply");
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
        }

        try {
            denyReason = json.getString("denyReason");
        } catch (Exception ex) {
        }
    }
}
