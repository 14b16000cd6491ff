/*
 * Starts one registered request; BaseActivity routes the answer back by the request code.
 */
package unnamed;

public final class ResultLauncher {
    public final BaseActivity activity;
    public final int requestCode;
    public final ResultConsumer consumer;
    public final ResultContract contract;

    public ResultLauncher(BaseActivity activity, int requestCode, ResultConsumer consumer, ResultContract contract) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.consumer = consumer;
        this.contract = contract;
    }

    public void launch(Object input) {
        contract.launch(activity, requestCode, input);
    }
}
