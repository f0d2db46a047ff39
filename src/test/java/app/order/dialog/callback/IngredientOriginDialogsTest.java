/*
 * Shows OriginDialog and IngredientDialog in a bare FragmentActivity and drives their rows by
 * clicks. Each row holds a CheckBox, and the tests take the last row as the "other" row with a
 * text field. results records what the listener receives, so the asserts check both the value and
 * that exactly one callback ran. idle must follow show and confirm, because the dialog's fragment
 * transactions run on the main looper.
 */
package app.order.dialog.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.norladex.toBuyStore.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ingredient and origin pickers: one ingredient at a time, and an "other" choice counts only with text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IngredientOriginDialogsTest {

    /**
     * The listener fills this in call order: the origin list or the ingredient on confirm, and
     * "cancel" on cancel.
     */
    final List<Object> results = new ArrayList<>();

    FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    static void idle() {
        // Runs every task queued on the main looper, such as the dialog's show and dismiss.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CheckBox box(ViewGroup row) {
        return row.findViewById(R.id.checkBox);
    }

    @Test
    public void anOtherOriginCountsOnlyWithText() {
        FragmentActivity activity = host();
        OriginDialog dialog = new OriginDialog();
        Bundle args = new Bundle();
        // One preselected origin, which the dialog shows checked on row 1.
        args.putStringArrayList("EXTRA_SELECTED_ORIGIN_LIST", new ArrayList<>(Arrays.asList("澳洲")));
        dialog.setArguments(args);
        dialog.setListener(new MultiSelectListener() {
            public void onSelected(ArrayList<String> origins) { results.add(origins); }
            public void onCancel() { results.add("cancel"); }
        });
        dialog.show(activity.getSupportFragmentManager(), "origin");
        idle();
        ViewGroup group = dialog.getOriginGroup();
        ViewGroup other = (ViewGroup) group.getChildAt(group.getChildCount() - 1);
        assertTrue(box((ViewGroup) group.getChildAt(1)).isChecked());

        // unchecking the only origin leaves nothing to confirm; checking the empty "other" row doesn't help
        group.getChildAt(1).performClick();
        other.performClick();
        assertTrue(box(other).isChecked());
        // A checked "other" row with empty text adds nothing to the list, so with no origin the
        // confirm button stays disabled.
        assertEquals(List.of(), dialog.getOriginGroup().getCheckedOriginList());
        assertFalse(dialog.getConfirmButton().isEnabled());

        ((EditText) other.findViewById(R.id.titleEditText)).setText("泰國");
        // Confirming gives the checked listed row first and then the other row's text, and closes
        // the dialog.
        group.getChildAt(0).performClick();
        assertTrue(dialog.getConfirmButton().isEnabled());
        dialog.getConfirmButton().performClick();
        idle();
        assertEquals(List.of(List.of("台灣", "泰國")), results);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void oneIngredientAtATimeAndAnUnlistedOneIsTheOtherRow() {
        FragmentActivity activity = host();
        IngredientDialog dialog = new IngredientDialog();
        Bundle args = new Bundle();
        // The preselected ingredient matches no listed row, so the dialog puts it in the "other"
        // row and checks that row.
        args.putString("EXTRA_SELECTED_INGREDIENT", "鴨肉");
        dialog.setArguments(args);
        dialog.setListener(new SingleSelectListener() {
            public void onSelected(String ingredient) { results.add(ingredient); }
            public void onCancel() { results.add("cancel"); }
        });
        dialog.show(activity.getSupportFragmentManager(), "ingredient");
        idle();
        ViewGroup group = dialog.getRadioGroup();
        ViewGroup other = (ViewGroup) group.getChildAt(group.getChildCount() - 1);
        assertTrue(box(other).isChecked());
        assertEquals("鴨肉", dialog.getRadioGroup().getIngredient());

        // Checking row 1 unchecks every other row, the "other" row included. Confirming then
        // reports only row 1's ingredient.
        group.getChildAt(1).performClick();
        assertFalse(box(other).isChecked());
        assertFalse(box((ViewGroup) group.getChildAt(0)).isChecked());
        dialog.getConfirmButton().performClick();
        idle();
        assertEquals(List.of("牛肉"), results);
    }
}
