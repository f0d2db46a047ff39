/*
 * Holds arrears flags and an amount read from a JSON object, defaulting to 0 and false for
 * anything the JSON lacks.
 */
package app.delivery2;

import org.json.JSONObject;

public class ArrearsInfo
{
    public int value = 0;
    public boolean isConsignmentFeeInArrears = false;
    public boolean isProductFeeInArrears = false;

    public ArrearsInfo() {
    }

    /**
     * Each key is read in its own try, so a missing or mistyped key leaves only that field at its
     * default; JSON with value but no boolean keys sets value and leaves both flags false.
     */
    public ArrearsInfo(JSONObject json)
    {
        try {
            String title = json.getString("title");
        } catch (Exception ex) {
        }

        try {
            value = json.getInt("value");
        } catch (Exception ex) {
        }

        try {
            String category = json.getString("category");
        } catch (Exception ex) {
        }

        try {
            String subCategory = json.getString("subCategory");
        } catch (Exception ex) {
        }

        try {
            isConsignmentFeeInArrears = json.getBoolean("isConsignmentFeeInArrears");
        } catch (Exception ex) {
        }

        try {
            isProductFeeInArrears = json.getBoolean("isProductFeeInArrears");
        } catch (Exception ex) {
        }
    }
}
