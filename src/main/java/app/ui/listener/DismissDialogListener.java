package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.RecordEditSmokeActivity;

public class DismissDialogListener implements n4.m_2.a_2 {

        /**
         * Needs no activity; it only dismisses the dialog.
         */
        public DismissDialogListener(RecordEditSmokeActivity activity) {
        }
        @Override
        public void a(n4.k_2 dialog, int index) {
                dialog.dismiss();
        }
}
