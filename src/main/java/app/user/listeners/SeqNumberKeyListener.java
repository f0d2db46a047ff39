/*
 * Limits key input in the registration sequence field to ASCII letters, digits and the ASCII
 * hyphen, plus every character that SeqDashFilter rewrites to a hyphen.
 */
package app.user.listeners;

import android.text.InputType;
import android.text.method.NumberKeyListener;

import com.norladex.toBuyStore.activity.UserSetting.FoodBusinessesRegisteredSeqActivity;

/**
 * 只接受英數字、底線與各式連字號
 */
public class SeqNumberKeyListener extends NumberKeyListener {
    public SeqNumberKeyListener(FoodBusinessesRegisteredSeqActivity activity) {
    }

    @Override
    public char[] getAcceptedChars() {
        return "__\u058A\u1806\u2010\u2011\u2012\u2013\u2014\u2015\u2212\u2796\u2E3A\u2E3B\u30FC\u3127\u4E00\uFE58\uFE63\uFF0D0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ\uFF3F\u05BE-".toCharArray();
    }

    @Override
    public int getInputType() {
        // TYPE_CLASS_TEXT makes the soft keyboard offer letters as well as digits, while
        // getAcceptedChars still decides which typed keys are kept.
        return InputType.TYPE_CLASS_TEXT;
    }
}
