package standin.billing;

/**
 * Plain stand-in for the payment service behind VIP purchases: no payment can be made here, so
 * every order answers unpaid.
 */
public final class BillingService {

    private BillingService() {
    }

    /**
     * Places an order for the plan; the callback hears that it was not paid.
     */
    public static void pay(String plan, Callback callback) {
        callback.onResult(false, "unpaid");
    }

    /**
     * Outcome of an order.
     */
    public interface Callback {
        void onResult(boolean paid, String message);
    }
}
