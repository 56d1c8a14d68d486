/*
 * Holds a list of orders, each order being a set of string fields for ids, amount, the game's
 * order reference and os. The list is stored and returned by reference, and toString prints it
 * through each order's toString.
 */
package com.aldano.sdk.model;

import java.util.List;

public class OrdersData {

    private List<order> orders;

    public void setOrders(List<order> orders) {
        this.orders = orders;
    }

    public List<order> getOrders() {
        return orders;
    }


    @Override
    public String toString() {
        // A null list prints as orders=null; an empty one as orders=[].
        return "OrdersData{" +
                " orders=" + orders +
                '}';
    }



    /**
     * order is a non-static inner class, so every instance is tied to an OrdersData object and is
     * created as outer.new order(); code that builds it reflectively needs an enclosing instance.
     */
    public class order{

        private String order_id;
        private String order_no;
        private String amount;
        private String game_order_ext;//游戏订单号
        private String os;

        public String getAmount() {
            return amount;
        }

        public String getGame_order_ext() {
            return game_order_ext;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getOs() {
            return os;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setGame_order_ext(String game_order_ext) {
            this.game_order_ext = game_order_ext;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setOs(String os) {
            this.os = os;
        }

        @Override
        public String toString() {
            return "order{" +
                    "order_id='" + order_id + '\'' +
                    ", order_no='" + order_no + '\'' +
                    ", amount='" + amount + '\'' +
                    ", game_order_ext='" + game_order_ext + '\'' +
                    ", os='" + os + '\'' +
                    '}';
        }
    }



}
