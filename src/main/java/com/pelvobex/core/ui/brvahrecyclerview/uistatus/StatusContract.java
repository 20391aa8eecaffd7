package com.pelvobex.core.ui.brvahrecyclerview.uistatus;

/**********************************************************
 ** Function： 非列表UI协议
 **********************************************************/
public class StatusContract {

    public interface StatusViewContract {
        void showLoadingView();

        void showErrorMessage(String message);

        void showNetworkError();

        void resetContent();

        void setController(StatusController controller);
    }
}
