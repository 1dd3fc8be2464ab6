/*
 * Receives remote calls on the server side and hands them to a local Consumer. dispatch maps each
 * call to one of two setEvent overloads, reads its single argument from the call's input stream,
 * releases that stream, invokes the consumer, then opens a normal result stream to end the void
 * call. getOperations returns the operation descriptors, whose order matches the operation
 * numbers.
 */
package com.galrator.tts.engineclient.rmi;

import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class TTSEngineClientRMI$Consumer_Skel implements Skeleton{
   /**
    * The array index is the operation number used by dispatch: 0 is the int overload and 1 the
    * String overload.
    */
   private static final Operation[] operations = new Operation[]{new Operation("void setEvent(int)"), new Operation("void setEvent(java.lang.String)")};
   private static final long interfaceHash = -7199474815450264687L;

   public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
      // A negative operation number means the call identifies the method by its hash
      if(opnum < 0) {
         // A known method hash is turned into the number of its overload; any other hash is
         // rejected before the consumer is touched.
         if(hash == 6549207807669196710L) {
            opnum = 0;
         } else {
            if(hash != 8999900824288770706L) {
               throw new UnmarshalException("invalid method hash");
            }

            opnum = 1;
         }
      } else if(hash != -7199474815450264687L) {
         throw new SkeletonMismatchException("interface hash mismatch");
      }

      TTSEngineClientRMI.Consumer consumer = (TTSEngineClientRMI.Consumer)remote;
      switch (opnum) {
         case 0:
            int event;
            try {
               event = call.getInputStream().readInt();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               // Released in finally, so the stream is freed even after a failed read and before
               // the consumer runs.
               call.releaseInputStream();
            }

            consumer.setEvent(event);

            try {
               // Passing true asks for a normal result rather than an exception; setEvent returns
               // void, so nothing is written.
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 1:
            String eventName;
            try {
               eventName = (String)call.getInputStream().readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            consumer.setEvent(eventName);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         default:
            throw new UnmarshalException("invalid method number");
      }
   }

   public Operation[] getOperations() {
      // Returns a copy, so a caller changing it leaves the shared static array unchanged.
      return operations.clone();
   }
}
