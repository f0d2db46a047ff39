/*
 * Builds a title/value option from a JSON object. Any key that is missing or of the wrong type
 * leaves that field at its default of "" or 0.
 */
package app.customerpurchase.geocode;

import org.json.JSONObject;

public class DeliveryOptionItem
{
    public String title = "";
    public int value = 0;

    public DeliveryOptionItem()
    {

    }

    public DeliveryOptionItem(JSONObject jsonObject)
    {
        // Each key is read in its own try block, so a bad "title" does not stop "value" from being
        // read.
        try
        {
            title = jsonObject.getString("title");
        }
        catch (Exception ignored)
        {

        }

        try
        {
            value = jsonObject.getInt("value");
        }
        catch (Exception ignored)
        {

        }

        try
        {
            jsonObject.getString("type");
        }
        catch (Exception ignored)
        {

        }

        try
        {
            jsonObject.getString("category");
        }
        catch (Exception ignored)
        {

        }
    }
}
