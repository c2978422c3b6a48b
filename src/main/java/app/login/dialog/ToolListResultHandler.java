/*
 * Routes tool list replies to the owner's parsers. A GetToolListBookmark reply is passed to
 * parseToolListData whatever its code. A GetToolListState reply is parsed only with code 1, and
 * other request types are ignored.
 */
package app.login.dialog;

class ToolListResultHandler implements HttpAuthClient.ToolListStateListener{
    final AldaTiaClient owner;

    ToolListResultHandler(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void onResult(int errorCode, String errorMsg, String messageData, int requestType) {
        switch (errorCode) {
            case 1:
                if(requestType == RequestType.GetToolListState.getCode()){
                    owner.parseToolListState(messageData, requestType);
                }else if (requestType == RequestType.GetToolListBookmark.getCode()){
                    owner.parseToolListData(messageData, requestType);
                }
                break;
            case 2000:
                if(requestType == RequestType.GetToolListBookmark.getCode()){
                    owner.parseToolListData(messageData, requestType);
                }
                break;
            // Failure codes still reach parseToolListData, so that parser receives error payloads
            // as well as successful ones.
            default:
                if(requestType == RequestType.GetToolListBookmark.getCode()){
                    owner.parseToolListData(messageData, requestType);
                }
                break;
        }
    }
}
