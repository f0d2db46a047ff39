package app.printer;

import android.util.SparseArray;

import com.starmicronics.starioextension.StarIoExt;

/**
 * The instance initializer fills the table on construction. SparseArray keeps keys sorted, so the
 * order of the put calls does not matter for lookups. A second put with the same key replaces the
 * first, so keys must stay unique.
 */
public class PrinterModelTable extends SparseArray<PrinterModels.PrinterModel> {
    {
        // The arguments are positional and many adjacent booleans share a type, so a swapped pair
        // still compiles. The trailing comments name each slot and must match the constructor
        // order. The "" and 384 here are family and paperSize.
        put(20, new PrinterModels.PrinterModel(
                "mC-Print2",
                new String[]{
                        "MCP20 (STR-001)",
                        "MCP21 (STR-001)",
                        "mC-Print2-",
                        "mC-Print2",
                },
                StarIoExt.Emulation.StarPRNT,
                "",
                384,
                true, // enabled
                true, // coverFacility
                true, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                true, // blackMarkFacility
                false, // plainTextDefaultSupport
                false, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                true, // pageMode
                true, // dotImpactCpi
                true, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                true, // escBarcodeSupport
                16, // fontCharacterSpace
                true, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                true // KanjiTable
        ));

        // Same flags as key 20 except paperSize 576 and labelCuttingMode true, with 0, 12, 15 and
        // 0 in the four label fields where key 20 has -1. Only keys 20 and 21 set KanjiTable.
        put(21, new PrinterModels.PrinterModel(
                "mC-Print3",
                new String[] {
                        "MCP31 (STR-001)",
                        "mC-Print3-",
                        "mC-Print3",
                },
                StarIoExt.Emulation.StarPRNT,
                "", // family
                576, // paperSize
                true, // enabled
                true, // coverFacility
                true, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                true, // blackMarkFacility
                false, // plainTextDefaultSupport
                false, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                true, // pageMode
                true, // dotImpactCpi
                true, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                true, // escBarcodeSupport
                16, // fontCharacterSpace
                true, // labelCutSupport
                true, // labelCuttingMode
                0, // labelHeightDense
                12, // labelIdleTime
                15, // cutIdleTime,
                0, // labelGapPosition
                true // KanjiTable
        ));

        // Disabled. Differs from key 20 in blackMarkFacility, labelCutSupport and KanjiTable (all
        // false) and in fontCharacterSpace 8 instead of 16.
        put(0, new PrinterModels.PrinterModel(
                "mPOP",
                new String[] {
                        "STAR mPOP-",
                        "mPOP",
                },
                StarIoExt.Emulation.StarPRNT,
                "", // family
                384, // paperSize
                false, // enabled
                true, // coverFacility
                true, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                false, // plainTextDefaultSupport
                false, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                true, // pageMode
                true, // dotImpactCpi
                true, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                true, // escBarcodeSupport
                8, // fontCharacterSpace
                false, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));

        // StarLine entry with plain text and international codepage defaults. Matches key 4 except
        // labelCuttingMode true and labelHeightDense 1.
        put(1, new PrinterModels.PrinterModel(
                "FVP10",
                new String[] {
                        "FVP10 (STR_T-001)",
                        "Star FVP10",
                },
                StarIoExt.Emulation.StarLine,
                "", // family
                576, // paperSize
                true, // enabled
                true, // coverFacility
                true, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                true, // plainTextDefaultSupport
                true, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                true, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                8, // fontCharacterSpace
                false, // labelCutSupport
                true, // labelCuttingMode
                1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));

        // The only StarGraphic entry. It is also the only entry with both coverFacility and
        // cashDrawerOpenActiveHigh false, and it keeps escBarcodeSupport true unlike the other
        // StarLine-era models.
        put(2, new PrinterModels.PrinterModel(
                "TSP100",
                new String[] {
                        "TSP113",
                        "TSP143",
                        "TSP100-",
                        "Star TSP113",
                        "Star TSP143",
                },
                StarIoExt.Emulation.StarGraphic,
                "", // family
                576, // paperSize
                true, // enabled
                false, // coverFacility
                false, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                false, // plainTextDefaultSupport
                false, // internationalCodepageDefaultSupport
                false, // smallFontDefaultSupport
                true, // pageMode
                false, // dotImpactCpi
                true, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                true, // escBarcodeSupport
                8, // fontCharacterSpace
                false, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));


        // StarLine with blackMarkFacility and peelerCheck true but plain text and codepage
        // defaults false, unlike keys 1, 4 and 5.
        put(3, new PrinterModels.PrinterModel(
                "TSP650II",
                new String[]{
                        "TSP654II (STR_T-001)",
                        "TSP654 (STR_T-001)",
                        "TSP651 (STR_T-001)",
                },
                StarIoExt.Emulation.StarLine,
                "", // family
                576, // paperSize
                true, // enabled
                true, // coverFacility
                true, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                true, // blackMarkFacility
                false, // plainTextDefaultSupport
                false, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                true, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                true, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                8, // fontCharacterSpace
                false, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));


        // Matches key 1 except labelCuttingMode false and labelHeightDense -1.
        put(4, new PrinterModels.PrinterModel(
                "TSP700II",
                new String[] {
                        "TSP743II (STR_T-001)",
                        "TSP743 (STR_T-001)",
                },
                StarIoExt.Emulation.StarLine,
                "", // family
                576, // paperSize
                true, // enabled
                true, // coverFacility
                true, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                true, // plainTextDefaultSupport
                true, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                true, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                8, // fontCharacterSpace
                false, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));



        // Matches key 4 except paperSize 832 and smallFontDefaultSupport false.
        put(5, new PrinterModels.PrinterModel(
                "TSP800II",
                new String[]{
                        "TSP847II (STR_T-001)",
                        "TSP847 (STR_T-001)",
                },
                StarIoExt.Emulation.StarLine,
                "", // family
                832, // paperSize
                true, // enabled
                true, // coverFacility
                true, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                true, // plainTextDefaultSupport
                true, // internationalCodepageDefaultSupport
                false, // smallFontDefaultSupport
                true, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                8, // fontCharacterSpace
                false, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));


        // Disabled. It is the only entry using LedModel.Star, and it sets standardLineFeed,
        // fontMetricsCheck and presenterCheck with pageMode false.
        put(22, new PrinterModels.PrinterModel(
                "TUP500",
                new String[]{
                        "TUP592 (STR_T-001)",
                        "TUP542 (STR_T-001)",
                },
                StarIoExt.Emulation.StarLine,
                "", // family
                576, // paperSize
                false, // enabled
                true, // coverFacility
                false, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                true, // plainTextDefaultSupport
                true, // internationalCodepageDefaultSupport
                false, // smallFontDefaultSupport
                false, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                true, // standardLineFeed
                true, // fontMetricsCheck
                StarIoExt.LedModel.Star,
                true, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                8, // fontCharacterSpace
                false, // labelCutSupport
                false, // labelCuttingMode
                1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));








        // The only StarDotImpact entry and the only one with paperSize 210. It is also the only
        // one with cashDrawerOpenActiveLow false and gs8mSupported false.
        put(6, new PrinterModels.PrinterModel(
                "SP700",
                new String[]{
                        "SP712 (STR-001)",
                        "SP717 (STR-001)",
                        "SP742 (STR-001)",
                        "SP747 (STR-001)",
                },
                StarIoExt.Emulation.StarDotImpact,
                "", // family
                210, // paperSize
                true, // enabled
                true, // coverFacility
                true, // cashDrawerOpenActiveHigh
                false, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                true, // plainTextDefaultSupport
                true, // internationalCodepageDefaultSupport
                false, // smallFontDefaultSupport
                true, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                false, // gs8mSupported
                false, // escBarcodeSupport
                8, // fontCharacterSpace
                false, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));



        // EscPosMobile in family "mini", disabled, with no aliases. Keys 8 and 9 repeat these
        // values under other names.
        put(7, new PrinterModels.PrinterModel(
                "SM-S210i",
                new String[] {},
                StarIoExt.Emulation.EscPosMobile,
                "mini", // family
                384, // paperSize
                false, // enabled
                true, // coverFacility
                false, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                false, // plainTextDefaultSupport
                false, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                false, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                0, // fontCharacterSpace
                false, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));

        // Identical to key 7 apart from the name.
        put(8, new PrinterModels.PrinterModel(
                "SM-S220i",
                new String[] {},
                StarIoExt.Emulation.EscPosMobile,
                "mini", // family
                384, // paperSize
                false, // enabled
                true, // coverFacility
                false, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                false, // plainTextDefaultSupport
                false, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                false, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                0, // fontCharacterSpace
                false, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));

        // Identical to key 7 apart from the name.
        put(9, new PrinterModels.PrinterModel(
                "SM-S230i",
                new String[] {},
                StarIoExt.Emulation.EscPosMobile,
                "mini", // family
                384, // paperSize
                false, // enabled
                true, // coverFacility
                false, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                false, // plainTextDefaultSupport
                false, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                false, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                0, // fontCharacterSpace
                false, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));

        // Matches key 7 except paperSize 576 and plainTextDefaultSupport true.
        put(10, new PrinterModels.PrinterModel(
                "SM-T300i/T300",
                new String[] {},
                StarIoExt.Emulation.EscPosMobile,
                "mini", // family
                576, // paperSize
                false, // enabled
                true, // coverFacility
                false, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                true, // plainTextDefaultSupport
                false, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                false, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                0, // fontCharacterSpace
                false, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));

        // Matches key 10 except paperSize 832.
        put(11, new PrinterModels.PrinterModel(
                "SM-T400i",
                new String[] {},
                StarIoExt.Emulation.EscPosMobile,
                "mini", // family
                832, // paperSize
                false, // enabled
                true, // coverFacility
                false, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                true, // plainTextDefaultSupport
                false, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                false, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                0, // fontCharacterSpace
                false, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));


        // StarPRNT in family "Portable", disabled. Its aliases start with "STAR L2", and both
        // plain text and codepage defaults are true.
        put(12, new PrinterModels.PrinterModel(
                "SM-L200",
                new String[]{
                        "STAR L200-",
                        "STAR L204-",
                },
                StarIoExt.Emulation.StarPRNT,
                "Portable", // family
                384, // paperSize
                false, // enabled
                true, // coverFacility
                false, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                true, // plainTextDefaultSupport
                true, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                false, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                0, // fontCharacterSpace
                false, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));

        // The only StarPRNTL entry. It matches key 12 except paperSize 576 and
        // internationalCodepageDefaultSupport false.
        put(19, new PrinterModels.PrinterModel(
                "SM-L300",
                new String[]{
                        "STAR L300-",
                        "STAR L304-",
                },
                StarIoExt.Emulation.StarPRNTL,
                "Portable", // family
                576, // paperSize
                false, // enabled
                true, // coverFacility
                false, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                true, // plainTextDefaultSupport
                false, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                false, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                0, // fontCharacterSpace
                false, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));

        // The only EscPos entry and the only one in family "escpos" with paperSize 512. It is
        // enabled with pageMode true.
        put(13, new PrinterModels.PrinterModel(
                "BSC10",
                new String[] {
                        "BSC10",
                        "Star BSC10",
                },
                StarIoExt.Emulation.EscPos,
                "escpos", // family
                512, // paperSize
                true, // enabled
                true, // coverFacility
                false, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                false, // plainTextDefaultSupport
                false, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                true, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                8, // fontCharacterSpace
                false, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));

        // The same flag values as key 7, but with StarPRNT emulation and family "Portable" instead
        // of EscPosMobile and "mini".
        put(14, new PrinterModels.PrinterModel(
                "SM-S210i StarPRNT",
                new String[] {},
                StarIoExt.Emulation.StarPRNT,
                "Portable", // family
                384, // paperSize
                false, // enabled
                true, // coverFacility
                false, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                false, // plainTextDefaultSupport
                false, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                false, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                0, // fontCharacterSpace
                false, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));

        // Identical to key 14 apart from the name.
        put(15, new PrinterModels.PrinterModel(
                "SM-S220i StarPRNT",
                new String[] {},
                StarIoExt.Emulation.StarPRNT,
                "Portable", // family
                384, // paperSize
                false, // enabled
                true, // coverFacility
                false, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                false, // plainTextDefaultSupport
                false, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                false, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                0, // fontCharacterSpace
                false, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));

        // Matches key 14 except fontCharacterSpace 8, whereas the EscPosMobile twin at key 9 has
        // 0.
        put(16, new PrinterModels.PrinterModel(
                "SM-S230i StarPRNT",
                new String[] {},
                StarIoExt.Emulation.StarPRNT,
                "Portable", // family
                384, // paperSize
                false, // enabled
                true, // coverFacility
                false, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                false, // plainTextDefaultSupport
                false, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                false, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                8, // fontCharacterSpace
                false, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));

        // Matches key 10 except emulation StarPRNT, family "Portable" and
        // internationalCodepageDefaultSupport true.
        put(17, new PrinterModels.PrinterModel(
                "SM-T300i StarPRNT",
                new String[] {},
                StarIoExt.Emulation.StarPRNT,
                "Portable", // family
                576, // paperSize
                false, // enabled
                true, // coverFacility
                false, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                true, // plainTextDefaultSupport
                true, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                false, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                0, // fontCharacterSpace
                false, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));

        // Matches key 17 except paperSize 832.
        put(18, new PrinterModels.PrinterModel(
                "SM-T400i StarPRNT",
                new String[] {},
                StarIoExt.Emulation.StarPRNT,
                "Portable", // family
                832, // paperSize
                false, // enabled
                true, // coverFacility
                false, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                true, // plainTextDefaultSupport
                true, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                false, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                false, // standardLineFeed
                false, // fontMetricsCheck
                StarIoExt.LedModel.None,
                false, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                0, // fontCharacterSpace
                false, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));


        // The only paperSize 432 besides key 24. It uses LedModel.SK with fontMetricsCheck,
        // peelerCheck and labelCutSupport true and fontCharacterSpace 16.
        put(23, new PrinterModels.PrinterModel(
                "SK1-211/221/V211",
                new String[] {
                        "SK1-211_221",
                },
                StarIoExt.Emulation.StarPRNT,
                "", // family
                432, // paperSize
                false, // enabled
                true, // coverFacility
                true, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                true, // plainTextDefaultSupport
                true, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                false, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                false, // standardLineFeed
                true, // fontMetricsCheck
                StarIoExt.LedModel.SK,
                false, // presenterCheck
                true, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                16, // fontCharacterSpace
                true, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));

        // Matches key 23 except standardLineFeed and presenterCheck true and peelerCheck false.
        put(24, new PrinterModels.PrinterModel(
                "SK1-211/221/V211 Presenter",
                new String[] {
                        "SK1-211_221 Presenter",
                },
                StarIoExt.Emulation.StarPRNT,
                "", // family
                432, // paperSize
                false, // enabled
                true, // coverFacility
                true, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                true, // plainTextDefaultSupport
                true, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                false, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                true, // standardLineFeed
                true, // fontMetricsCheck
                StarIoExt.LedModel.SK,
                true, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                16, // fontCharacterSpace
                true, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));

        // Matches key 23 except paperSize 576.
        put(25, new PrinterModels.PrinterModel(
                "SK1-311/321/V311",
                new String[] {
                        "SK1-311_321",
                },
                StarIoExt.Emulation.StarPRNT,
                "", // family
                576, // paperSize
                false, // enabled
                true, // coverFacility
                true, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                true, // plainTextDefaultSupport
                true, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                false, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                false, // standardLineFeed
                true, // fontMetricsCheck
                StarIoExt.LedModel.SK,
                false, // presenterCheck
                true, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                16, // fontCharacterSpace
                true, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));

        // Matches key 24 except paperSize 576.
        put(26, new PrinterModels.PrinterModel(
                "SK1-311/V311 Presenter",
                new String[] {
                        "SK1-311 Presenter",
                },
                StarIoExt.Emulation.StarPRNT,
                "", // family
                576, // paperSize
                false, // enabled
                true, // coverFacility
                true, // cashDrawerOpenActiveHigh
                true, // cashDrawerOpenActiveLow
                false, // blackMarkFacility
                true, // plainTextDefaultSupport
                true, // internationalCodepageDefaultSupport
                true, // smallFontDefaultSupport
                false, // pageMode
                false, // dotImpactCpi
                false, // closingCommunication
                true, // standardLineFeed
                true, // fontMetricsCheck
                StarIoExt.LedModel.SK,
                true, // presenterCheck
                false, // peelerCheck
                true, // gs8mSupported
                false, // escBarcodeSupport
                16, // fontCharacterSpace
                true, // labelCutSupport
                false, // labelCuttingMode
                -1, // labelHeightDense
                -1, // labelIdleTime
                -1, // cutIdleTime,
                -1, // labelGapPosition
                false // KanjiTable
        ));
    }
}
