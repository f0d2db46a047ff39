/*
 * Carries three texts of one store photo between screens through a Parcel. writeToParcel and the
 * Parcel constructor move the same fields in the same order, and CREATOR is what Android uses to
 * rebuild single items and arrays.
 */
package app.store.core.api.image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A store photo's texts for the photo viewer (STORE_IMAGES): its description, web link and
 * watermark.
 */
public class StoreImageItem implements Parcelable {
    public String description = "";
    public String webLink = "";
    public String watermarkText = "";

    public StoreImageItem() {
    }

    /**
     * Reads back in the order writeToParcel writes: description, webLink, watermarkText. Changing
     * one order without the other puts each text in the wrong field.
     */
    public StoreImageItem(Parcel in) {
        description = in.readString();
        webLink = in.readString();
        watermarkText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(webLink);
        dest.writeString(watermarkText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StoreImageItem> CREATOR = new Creator<StoreImageItem>() {
        @Override
        public StoreImageItem createFromParcel(Parcel in) {
            return new StoreImageItem(in);
        }

        @Override
        public StoreImageItem[] newArray(int size) {
            return new StoreImageItem[size];
        }
    };
}
