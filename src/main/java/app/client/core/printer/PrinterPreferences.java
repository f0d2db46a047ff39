package app.client.core.printer;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.http.PrefsHelper;
import app.printer.PrinterSpec;

/**
 * The printer chosen in the printer settings, kept as a JSON array in
 * pref_key_printer_settings_json. Only its first entry is used.
 */
public class PrinterPreferences {
    public final Context context;

    public PrinterPreferences(Context context) {
        this.context = context;
    }

    /**
     * The first saved printer, or null when none is saved or the entry is malformed.
     */
    public PrinterSpec getConnectedPrinter() {
        try {
            JSONObject jobj = new JSONArray(PrefsHelper.getString(context, "pref_key_printer_settings_json")).getJSONObject(0);
            return new PrinterSpec(jobj.getInt("ModelIndex"), jobj.getString("PortName"), jobj.getString("PortSettings"),
                    jobj.getString("MACAddress"), jobj.getString("ModelName"), jobj.getBoolean("CashDrawerOpenActiveHigh"),
                    jobj.getInt("PaperSize"));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Keeps the printer as the only one, under the keys getConnectedPrinter reads.
     */
    public void setConnectedPrinter(PrinterSpec printer) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("ModelIndex", printer.code);
            jobj.put("PortName", printer.name);
            jobj.put("PortSettings", printer.displayName);
            jobj.put("MACAddress", printer.family);
            jobj.put("ModelName", printer.series);
            jobj.put("CashDrawerOpenActiveHigh", printer.cutterSupported);
            jobj.put("PaperSize", printer.paperWidth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PrefsHelper.putString(context, "pref_key_printer_settings_json", new JSONArray().put(jobj).toString());
    }
}
