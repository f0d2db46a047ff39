/*
 * An edit row for one ingredient and its origins, backed by an IngredientOrigin model. setOrigins
 * stores the origin list in the model and shows it joined with "、". The three click handlers
 * forward origin, ingredient and remove requests to the listener, passing the model's current
 * origins or ingredient, and do nothing while the listener is null. This class does not attach the
 * handlers to any view.
 */
package app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.store.IngredientOrigin;

import java.util.ArrayList;

public class IngredientOriginRow extends RelativeLayout {

    public interface Listener {
        void onRemoveRequested(View view);
        void onIngredientSelected(String currentIngredient);
        void onOriginsSelected(ArrayList<String> origins);
    }

    public IngredientOrigin ingredientOrigin = new IngredientOrigin();

    public EditText ingredientEditText;
    public EditText originEditText;
    public ImageView removeButton;
    public Listener listener;

    public IngredientOriginRow(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.ingredient_origin_row, this);
        removeButton = (ImageView) findViewById(R.id.removeButton);
        ingredientEditText = (EditText) findViewById(R.id.ingredientEditText);
        originEditText = (EditText) findViewById(R.id.originEditText);
        originEditText = (EditText) findViewById(R.id.originEditText);
    }

    /**
     * The passed list itself becomes the model's originList, so later changes to it are seen by
     * the model. For example, ["A", "B", "C"] shows "A、B、C", and an empty list shows empty text.
     */
    public void setOrigins(ArrayList<String> origins) {
        ingredientOrigin.originList = origins;
        String originString = "";
        // hasElement becomes true after the first origin, so the separator goes only between
        // items, never in front.
        Boolean hasElement = false;
        for (String origin: origins) {
            String separator = hasElement ? "、" : "";
            originString += separator + origin;
            hasElement = true;
        }
        originEditText.setText(originString);
    }

    /**
     * Sends the list returned by the model's getOriginList, which setOrigins last filled.
     */
    public void onOriginClick(View view) {
        if (listener != null) {
            listener.onOriginsSelected(ingredientOrigin.getOriginList());
        }
    }

    public void onIngredientClick(View view) {
        if (listener != null) {
            listener.onIngredientSelected(ingredientOrigin.getIngredient());
        }
    }

    public void onRemoveClick(View view) {
        if (listener != null) {
            listener.onRemoveRequested(view);
        }
    }

    public IngredientOrigin getIngredientOrigin() {
        return ingredientOrigin;
    }

}
