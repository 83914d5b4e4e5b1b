package base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A dialog without a title that shows one view as its whole content. Built with DialogBuilder.
 */
public class AppDialog extends Dialog {

    public AppDialog(Context context) {
        super(context);
    }

    public static class DialogBuilder {
        private final Context context;
        private View view;
        private boolean cancelable = true;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AppDialog create() {
            AppDialog dialog = new AppDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
