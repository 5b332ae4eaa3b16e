/*
 * Carries a list of search matches, each an int id with a keyword that getName returns; getDises
 * hands back data as is, so it is null when no list came.
 */
package cn.fenvatec.kepu.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchDiseResult extends YLResult {
    private List<Dise> data;

    public static class Dise implements Parcelable {
        private int id;
        private String keyword;

        public int getId() {
            return id;
        }

        public String getName() {
            return keyword;
        }

        public Dise() {
        }

        /**
         * Reads id then keyword, the order writeToParcel writes them.
         */
        public Dise(Parcel in) {
            id = in.readInt();
            keyword = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(keyword);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Parcel rebuild Dise entries and arrays of them, so lists of matches can be put into
         * a Parcel.
         */
        public static final Creator<Dise> CREATOR = new Creator<Dise>() {
            @Override
            public Dise createFromParcel(Parcel in) {
                return new Dise(in);
            }

            @Override
            public Dise[] newArray(int size) {
                return new Dise[size];
            }
        };
    }

    public List<Dise> getDises() {
        return data;
    }
}
