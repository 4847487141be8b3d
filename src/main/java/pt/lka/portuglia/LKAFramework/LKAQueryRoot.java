/*
 * Shared base for the paged queries. It gives each query its own ServerCommunication, plus page
 * and page-size settings that are filled with defaults on first read.
 */
package pt.lka.portuglia.LKAFramework;

public class LKAQueryRoot {
    private final ServerCommunication mServerCommunication = new ServerCommunication();

    private Integer mPage;
    private Integer mLimit;

    public ServerCommunication getServerCommunication() {
        return mServerCommunication;
    }

    public Integer getPage() {
        // An unset or null page means page 1.
        if (mPage == null) mPage = 1;
        return mPage;
    }

    public void setPage(Integer mPage) {
        this.mPage = mPage;
    }

    public Integer getLimit() {
        // An unset or null limit means 30 items per page.
        if (mLimit == null) mLimit = 30;
        return mLimit;
    }

    public void setLimit(Integer mLimit) {
        this.mLimit = mLimit;
    }

    public void incrementPage() {
        // Goes through getPage, so an unset page becomes 2 instead of failing on a null unboxing.
        mPage = getPage() + 1;
    }
}
