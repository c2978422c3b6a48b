package app.vip;

/**
 * Runnable that marks the client busy, then sends the command builder's text as a GET tagged
 * PhoneAccountInfoQuesAdd.
 */
class PhoneAccountInfoTask implements Runnable {
    PhoneAccountInfoTask(VipHttpClient owner, StringBuilder cmd){this.owner = owner;this.cmdBuider = cmd;}
    final VipHttpClient owner;
    final StringBuilder cmdBuider;

    @Override
    public void run(){
        VipHttpClient.busy = true;
        owner.httpGet(ApiAction.PhoneAccountInfoQuesAdd, cmdBuider.toString());
    }
}
