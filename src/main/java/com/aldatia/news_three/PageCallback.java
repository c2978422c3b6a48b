package com.aldatia.news_three;

import app.announcement.ui.BoardWebViewClient;

/**
 * Keeps links opened from a banner's page inside the news WebView instead of an outside browser,
 * as the announcement board's client does.
 */
class PageCallback extends BoardWebViewClient {
    final NPNewsActivity activity;

    PageCallback(NPNewsActivity owner) {
        // The board client gets null here; this class keeps its own owner in activity.
        super(null);
        this.activity = owner;
    }
}
