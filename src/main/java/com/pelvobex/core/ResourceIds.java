package com.pelvobex.core;

/**
 * 核心库的资源id (R 的别名, 编译期常量)
 */
public final class ResourceIds {

    public static final class Id {
        public static final int btn_divide = R.id.btn_divide;
        public static final int cancel_btn = R.id.cancel_btn;
        public static final int content = R.id.content;
        public static final int content_layout = R.id.content_layout;
        public static final int dialog_view = R.id.dialog_view;
        public static final int empty_layout = R.id.empty_layout;
        public static final int empty_retry_view = R.id.empty_retry_view;
        public static final int empty_view_tv = R.id.empty_view_tv;
        public static final int error_layout = R.id.error_layout;
        public static final int error_retry_view = R.id.error_retry_view;
        public static final int error_view_tv = R.id.error_view_tv;
        public static final int header_layout = R.id.header_layout;
        public static final int img = R.id.img;
        public static final int left_btn = R.id.left_btn;
        public static final int list_layout = R.id.list_layout;
        public static final int loading_layout = R.id.loading_layout;
        public static final int network_error_layout = R.id.network_error_layout;
        public static final int no_network_retry_view = R.id.no_network_retry_view;
        public static final int pb_Circle = R.id.pb_Circle;
        public static final int return_btn = R.id.return_btn;
        public static final int right_btn = R.id.right_btn;
        public static final int special_content = R.id.special_content;
        public static final int sure_btn = R.id.sure_btn;
        public static final int swipeToLoadLayout = R.id.swipeToLoadLayout;
        public static final int swipe_target = R.id.swipe_target;
        public static final int text = R.id.text;
        public static final int title = R.id.title;
    }

    public static final class Layout {
        public static final int common_dialog_view = R.layout.common_dialog_view;
        public static final int common_title_dialog_view = R.layout.common_title_dialog_view;
        public static final int coordinator_recyclerview_layout = R.layout.coordinator_recyclerview_layout;
        public static final int custom_dialog_layout = R.layout.custom_dialog_layout;
        public static final int empty_view = R.layout.empty_view;
        public static final int error_view = R.layout.error_view;
        public static final int loading_view = R.layout.loading_view;
        public static final int multiple_status_empty_view = R.layout.multiple_status_empty_view;
        public static final int no_network_view = R.layout.no_network_view;
        public static final int refresh_head = R.layout.refresh_head;
        public static final int refresh_recyclerview_brvah = R.layout.refresh_recyclerview_brvah;
        public static final int toolbar_title_view_layout = R.layout.toolbar_title_view_layout;
    }

    public static final class Drawable {
        public static final int bar_color_custom_download_progress_bar = R.drawable.bar_color_custom_download_progress_bar;
        public static final int loading_small = R.drawable.loading_small;
        public static final int pull_down = R.drawable.pull_down;
        public static final int pull_up = R.drawable.pull_up;
    }

    public static final class StringRes {
        public static final int dialog_btn_cancel_text = R.string.dialog_btn_cancel_text;
        public static final int dialog_btn_sure_text = R.string.dialog_btn_sure_text;
        public static final int empty_view_hint = R.string.empty_view_hint;
        public static final int error_view_hint = R.string.error_view_hint;
        public static final int refreshing = R.string.refreshing;
        public static final int release_to_refresh = R.string.release_to_refresh;
        public static final int swipe_to_refresh = R.string.swipe_to_refresh;
        public static final int task_failed = R.string.task_failed;
    }

    public static final class Style {
        public static final int CommonDialog = R.style.CommonDialog;
        public static final int custom_alert_dialog = R.style.custom_alert_dialog;
    }

    public static final class Dimen {
        public static final int dialog_text_size = R.dimen.dialog_text_size;
        public static final int tab_margin = R.dimen.tab_margin;
        public static final int tool_bar_height = R.dimen.tool_bar_height;
    }

    public static final class Color {
        public static final int topbar_bg_custom_download_prgress_bar = R.color.topbar_bg_custom_download_prgress_bar;
    }

    public static final class Styleable {
        public static final int[] CoordinatorRecyclerViewLayout = R.styleable.CoordinatorRecyclerViewLayout;
        public static final int CoordinatorRecyclerViewLayout_header_layout = R.styleable.CoordinatorRecyclerViewLayout_header_layout;
        public static final int CoordinatorRecyclerViewLayout_list_layout = R.styleable.CoordinatorRecyclerViewLayout_list_layout;
        public static final int[] MultipleStatusView = R.styleable.MultipleStatusView;
        public static final int MultipleStatusView_contentView = R.styleable.MultipleStatusView_contentView;
        public static final int MultipleStatusView_emptyText = R.styleable.MultipleStatusView_emptyText;
        public static final int MultipleStatusView_emptyView = R.styleable.MultipleStatusView_emptyView;
        public static final int MultipleStatusView_errorView = R.styleable.MultipleStatusView_errorView;
        public static final int MultipleStatusView_loadingView = R.styleable.MultipleStatusView_loadingView;
        public static final int MultipleStatusView_noNetworkView = R.styleable.MultipleStatusView_noNetworkView;
    }
}
