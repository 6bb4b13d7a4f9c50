/*
 * Generic holder for one page of list results: the items plus a nextPageToken and a refreshNeed
 * string. There are no setters, so instances are filled only through the constructor or the
 * builder. getData returns the stored list itself rather than a copy.
 */
package midevex.com.carepleuser.Network;

import java.util.List;

public class ListResponse<T> {
    private String nextPageToken;
    private String refreshNeed;
    private List<T> data;

    public static <T> ListResponseBuilder<T> builder() {
        return new ListResponseBuilder<>();
    }

    public ListResponse() {
    }

    /**
     * Stores the list reference as given, so later changes the caller makes to that list show
     * through getData.
     */
    public ListResponse(String nextPageToken, String refreshNeed, List<T> data) {
        this.nextPageToken = nextPageToken;
        this.refreshNeed = refreshNeed;
        this.data = data;
    }

    public String getNextPageToken() {
        return this.nextPageToken;
    }

    public String getRefreshNeed() {
        return this.refreshNeed;
    }

    public List<T> getData() {
        return this.data;
    }

    /**
     * Each build() makes a new ListResponse from the current values, and anything not set stays
     * null.
     */
    public static class ListResponseBuilder<T> {
        private List<T> data;
        private String nextPageToken;
        private String refreshNeed;

        ListResponseBuilder() {
        }

        public ListResponseBuilder<T> data(List<T> data) {
            this.data = data;
            return this;
        }

        public ListResponseBuilder<T> nextPageToken(String nextPageToken) {
            this.nextPageToken = nextPageToken;
            return this;
        }

        public ListResponseBuilder<T> refreshNeed(String refreshNeed) {
            this.refreshNeed = refreshNeed;
            return this;
        }

        public ListResponse<T> build() {
            return new ListResponse<>(this.nextPageToken, this.refreshNeed, this.data);
        }

        @Override
        public String toString() {
            return "ListResponse.ListResponseBuilder(nextPageToken=" + this.nextPageToken + ", refreshNeed=" + this.refreshNeed + ", data=" + this.data + ")";
        }
    }
}
