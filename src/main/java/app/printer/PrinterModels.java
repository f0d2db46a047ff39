/*
 * Looks up printer models by integer key in a SparseArray filled by PrinterModelTable. Each
 * PrinterModel stores only its name, aliases, emulation, family and enabled flag. The remaining
 * constructor arguments are accepted but not kept.
 */
package app.printer;

import android.util.SparseArray;

import com.starmicronics.starioextension.StarIoExt;

public class PrinterModels {


    public static class PrinterModel {
        public String name;
        public String[] aliases;
        public StarIoExt.Emulation emulation;
        public String family;
        public boolean enabled;

        public PrinterModel(String name, String[] aliases, StarIoExt.Emulation emulation, String family, int paperSize, boolean enabled, boolean coverFacility, boolean cashDrawerOpenActiveHigh, boolean cashDrawerOpenActiveLow, boolean blackMark, boolean plainTextDefaultSupport, boolean internationalCodepageDefaultSupport, boolean smallFontDefaultSupport, boolean pageMode, boolean dotImpactCpi, boolean closingCommunication, boolean standardLineFeed, boolean fontMetricsCheck, StarIoExt.LedModel ledModel, boolean presenterCheck, boolean peelerCheck, boolean gs8mSupported, boolean escBarcodeSupport, int fontCharacterSpace, boolean labelCutSupport, boolean labelCuttingMode, int labelHeightDense, int labelIdleTime, int cutIdleTime, int labelGapPosition, boolean kanjiTable) {
            this.name = name;
            this.aliases = aliases;
            this.emulation = emulation;
            this.family = family;
            this.enabled = enabled;
        }


    }

    /**
     * Keys are sparse table codes, not list positions. SparseArray.get returns null for a missing
     * key, so both lookups below throw NullPointerException on an unknown key.
     */
    public static final SparseArray<PrinterModel> models = new PrinterModelTable();

    public static StarIoExt.Emulation getEmulation(int position) {
        return models.get(position).emulation;
    }

    /**
     * Returns the family string, which is empty for several models, e.g. key 20.
     */
    public static String getDescription(int position) {
        return models.get(position).family;
    }

}
