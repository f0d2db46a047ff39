/*
 * Plain holder for four bank account strings, filled either with empty defaults or from a JSON
 * object whose keys match the field names.
 */
package app.bank;

import org.json.JSONObject;

/**
 * Holds customer bank account information.
 */

public class BankAccount {

    public String bankAccountName = "";
    public String bankAccountNo   = "";
    public String bankBranchName  = "";
    public String bankCode        = "";

    public BankAccount() {
    }

    /**
     * Each key is read in its own try block, so a missing or unreadable key leaves only that field
     * at its empty default; a null json leaves all four empty.
     */
    public BankAccount(JSONObject json) {
        this();

        try {
            this.bankAccountName = json.getString("bankAccountName");
        } catch(Exception e) {
            // intentional
        }

        try {
            this.bankAccountNo = json.getString("bankAccountNo");
        } catch(Exception e) {
            // intentional
        }

        try {
            this.bankBranchName = json.getString("bankBranchName");
        } catch(Exception e) {
            // intentional
        }

        try {
            this.bankCode = json.getString("bankCode");
        } catch(Exception e) {
            // intentional
        }
    }
}
