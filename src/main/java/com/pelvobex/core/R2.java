package com.pelvobex.core;

/**
 * ButterKnife 注解用的 R (R 的别名)
 */
public final class R2 {

    public static final class id {
        public static final int cancel_btn = R.id.cancel_btn;
        public static final int content_layout = R.id.content_layout;
        public static final int error_retry_view = R.id.error_retry_view;
        public static final int root_layout = R.id.root_layout;
        public static final int special_content = R.id.special_content;
        public static final int sure_btn = R.id.sure_btn;
        public static final int tab_layout = R.id.tab_layout;
        public static final int view_pager = R.id.view_pager;
    }
}
