/*
 * Models one octocat entry with a number, a name and an image URL. It can be passed between
 * Android components through a Parcel, and getValues turns it into a row for the octocats table.
 * The nested list type is what TestOnixApi returns for one page of entries.
 */
package ua.in.osipov.testonix.data.entity;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import ua.in.osipov.testonix.data.DataStore.Octocats;

public class OctocatResponse implements Parcelable{

    private String number;
    private String name;
    private String urlImage;

    /**
     * Leaves every field null; the constructor has no arguments so Gson can create an instance
     * while it deserializes an API response.
     */
    public OctocatResponse() {}

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getUrlImage() {
        return urlImage;
    }

    @Override
    public String toString() {
        return "OctocatResponse{" +
                "number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", urlImage='" + urlImage + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here (number, name, urlImage) must match the read order in the Parcel
     * constructor, or the fields come back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.number);
        dest.writeString(this.name);
        dest.writeString(this.urlImage);
    }

    protected OctocatResponse(Parcel in) {
        this.number = in.readString();
        this.name = in.readString();
        this.urlImage = in.readString();
    }

    /**
     * Android needs a static CREATOR field to rebuild the object from a Parcel.
     */
    public static final Creator<OctocatResponse> CREATOR = new Creator<OctocatResponse>() {
        @Override
        public OctocatResponse createFromParcel(Parcel source) {
            return new OctocatResponse(source);
        }

        @Override
        public OctocatResponse[] newArray(int size) {
            return new OctocatResponse[size];
        }
    };

    /**
     * Keys match the columns in SQL_CREATE_OCTOCATS_TABLE. _id is left out so AUTOINCREMENT
     * assigns it, and the token comes from the caller because the entry itself has none.
     */
    public ContentValues getValues(String token) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Octocats.NAME, getName());
        contentValues.put(Octocats.NUMBER, getNumber());
        contentValues.put(Octocats.URL_IMAGE, getUrlImage());
        contentValues.put(Octocats.TOKEN, token);
        return contentValues;
    }

    /**
     * Retrofit uses this ArrayList subtype as the return type, so Gson turns a JSON array into it
     * directly.
     */
    public static class OctocatResponseList extends ArrayList<OctocatResponse> implements Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        public OctocatResponseList() {}

        protected OctocatResponseList(Parcel in) {

        }

        public static final Creator<OctocatResponseList> CREATOR = new Creator<OctocatResponseList>() {
            @Override
            public OctocatResponseList createFromParcel(Parcel source) {
                return new OctocatResponseList(source);
            }

            @Override
            public OctocatResponseList[] newArray(int size) {
                return new OctocatResponseList[size];
            }
        };
    }
}
