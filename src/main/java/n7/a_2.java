/*
 * Base for Binder client proxies. It keeps the remote IBinder and an interface descriptor, and
 * gives subclasses helpers that start a request parcel with the descriptor, send it by transaction
 * code, and rethrow any exception the remote side wrote into the reply.
 */
package n7;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class a_2 implements IInterface {
    private final IBinder remote;

    private final String descriptor;

    /**
     * The interface token (the descriptor) is written first, so it leads every request parcel.
     */
    protected final Parcel obtainAndWriteInterfaceToken() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(descriptor);
        return obtain;
    }

    /**
     * Sends data synchronously (flags 0) and returns the reply, which the caller must read and
     * recycle. data is always recycled here. The reply is recycled here only when a
     * RuntimeException escapes.
     */
    protected final Parcel transactAndReadException(int transactionCode, Parcel data) throws RemoteException {
        Parcel result = Parcel.obtain();
        try {
            this.remote.transact(transactionCode, data, result, 0);
            result.readException();
            return result;
        } catch (RuntimeException e) {
            result.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /**
     * Same call for methods with no result; both parcels are recycled on every path.
     */
    protected final void transactAndReadExceptionReturnVoid(int transactionCode, Parcel data) throws RemoteException {
        Parcel result = Parcel.obtain();
        try {
            this.remote.transact(transactionCode, data, result, 0);
            result.readException();
        } finally {
            data.recycle();
            result.recycle();
        }
    }

    protected a_2(IBinder binder, String descriptor) {
        this.remote = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
