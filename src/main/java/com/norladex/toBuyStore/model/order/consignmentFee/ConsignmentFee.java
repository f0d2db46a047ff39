/*
 * Builds a consignment-fee setup from a JSON object: a default PromotionRule, a list of
 * PromotionSchedule entries, a valuation mode and a PercentageProgram. Each key is read in its own
 * try block, so a missing or malformed key leaves only that field at its initial value.
 */
package com.norladex.toBuyStore.model.order.consignmentFee;

import app.order.api.model.PromotionRule;
import app.order.api.model.PromotionSchedule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsignmentFee {
    public enum ChargeMethod{
        downPayment,
        inArrears
    }

    public enum ValuationMode{
        periodAndAmountStep,
        percentageCommission
    }

    public PromotionRule                    defaultSetting = new PromotionRule();
    public ArrayList<PromotionSchedule>     intervalSettings = new ArrayList<>();
    /**
     * Falls back to periodAndAmountStep when the key is absent or names no constant, but stays
     * null after the no-argument constructor.
     */
    public ValuationMode                    valuationMode;

    public PercentageProgram                percentageProgram = new PercentageProgram();

    public ConsignmentFee(JSONObject jsonObject)
    {
        this();

        try {jsonObject.getString("title"); } catch (Exception e) {};
        try {jsonObject.getString("type");} catch (Exception e) {};
        try {jsonObject.getString("category");} catch (Exception e) {};
        try {  defaultSetting    = new PromotionRule(jsonObject.getJSONObject("defaultSetting"));} catch (Exception e) {};
        try
        {
            // If one element fails to parse, the loop stops there and the entries already added
            // stay in the list.
            JSONArray jsonArray = jsonObject.getJSONArray("intervalSettings");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                intervalSettings.add(new PromotionSchedule(jsonArray.getJSONObject(i)));
            }
        }
        catch (Exception e) {}
        // The charge method is parsed but not kept
        try {ChargeMethod.valueOf(jsonObject.getString("chargeMethod"));} catch (Exception e) {};

        // valueOf is case-sensitive, so "PercentageCommission" with a capital P throws and selects
        // periodAndAmountStep.
        try {this.valuationMode  = ValuationMode.valueOf(jsonObject.getString("valuationMode"));} catch (Exception e) {this.valuationMode = ValuationMode.periodAndAmountStep;};

        try { this.percentageProgram = new PercentageProgram(jsonObject.getJSONObject("percentageProgram")); }
        catch (Exception e) {}
    }

    public ConsignmentFee(){}
}
