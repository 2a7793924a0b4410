/*
 * Holds one word of a compared sentence with the diff operation that applies to it, and lets it be
 * passed through an Android Parcel.
 */
package app.lesson;

import android.os.Parcel;
import android.os.Parcelable;

import diff.DiffOp;

class DiffWord implements Parcelable {
    String text;
    DiffOp.OpType type;

    DiffWord() {

    }

    DiffWord(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        // The type is written as its enum ordinal, with -1 for null, so readFromParcel must read
        // the string first and then this int.
        dest.writeInt(type == null ? -1 : type.ordinal());
    }

    private static DiffWord readFromParcel(Parcel src) {
        DiffWord word = new DiffWord();
        word.text = src.readString();
        int type = src.readInt();
        word.type = type == -1 ? null : DiffOp.OpType.values()[type];
        return word;
    }

    public static final Creator<DiffWord> CREATOR = new Creator<DiffWord>() {
        public DiffWord createFromParcel(Parcel src) {
            return readFromParcel(src);
        }
        public DiffWord[] newArray(int size) {
            return new DiffWord[size];
        }
    };
}
