/*
 * Defines a Binder interface whose one call, sendEvent, carries three strings to another process.
 * Stub.asInterface turns a binder into a callable object, and its Proxy writes each call into a
 * Parcel. The Proxy sends that Parcel under the descriptor and transaction code below, which the
 * receiving end must share.
 */
package event.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface EventAidlInterface extends IInterface {

	/*
	 * 
	 * 物件
	 * 操做
	 * 備註
	 * 
	 * */
	
	abstract class Stub extends Binder implements EventAidlInterface {

       
        /**
         * A null binder gives null. A binder that already implements the interface in this process
         * is returned as-is, and anything else is wrapped in a Proxy.
         */
        public static EventAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof EventAidlInterface) {
                return (EventAidlInterface) iin;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements EventAidlInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * The arguments are written after the token in the order cmd, content, value, and the
             * receiver must read them in that order. Flag 0 waits for the reply, readException
             * rethrows a reported remote exception, and finally recycles both parcels even if
             * transact throws.
             */
            public void sendEvent(String cmd, String content, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cmd);
                    data.writeString(content);
                    data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_sendEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * This token is written before each call's arguments and is also used by asInterface to
         * find a local implementation.
         */
        private static final String DESCRIPTOR = "com.aldatia.qatool.IEventAidlInterface";

        /**
         * Identifies sendEvent to the receiver, which must dispatch on this same value.
         */
        static final int TRANSACTION_sendEvent = (IBinder.FIRST_CALL_TRANSACTION + 1);

	}

	public void sendEvent(String cmd,String content, String value) throws RemoteException;

}
