// Stand-in for the platform's server: goods, orders, points, study cards, invoices and the pay pages.
package stubserver;

class ShopApi {

    private final StubServer s;

    ShopApi(StubServer s) {
        this.s = s;
    }

    void register() {
    }

    boolean markPaid(String orderNo) {
        return false;
    }
}
