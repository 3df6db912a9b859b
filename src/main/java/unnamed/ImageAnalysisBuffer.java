/*
 * Buffers camera frames for analysis, so only one frame is analyzed at a time and at most one
 * newer image waits behind it. All access to the pending frame and image happens under lock.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ImageAnalysisBuffer extends ImageAnalyzerBase {
   public final Object lock = new Object();
   public ImageProxy pendingImage;
   public PendingFrame pendingFrame;
   public final Executor executor;

   public ImageAnalysisBuffer(Executor executor) {
      this.executor = executor;
   }

   @Override
   public final ImageProxy acquireImage(ImageReaderSource imageReader) {
      // Takes the reader's latest image, so older queued images are skipped.
      return imageReader.acquireLatestImage();
   }

   @Override
   public final void close() {
      synchronized (this.lock) {
         // Closes the waiting image so its buffer is returned, and leaves no image pending.
         if (this.pendingImage != null) {
            this.pendingImage.close();
            this.pendingImage = null;
         }
      }
   }

   @Override
   public final void submitImage(ImageProxy imageProxy) {
      synchronized (this.lock) {
         // When not attached, each image is closed at once and nothing is analyzed.
         if (!this.attached) {
            imageProxy.close();
         } else {
            if (this.pendingFrame != null) {
               // Keep only the newest image while a frame is still being analyzed
               if (imageProxy.getImageInfo().getTimestamp() <= this.pendingFrame.image.getImageInfo().getTimestamp()) {
                  imageProxy.close();
               } else {
                  if (this.pendingImage != null) {
                     this.pendingImage.close();
                  }

                  this.pendingImage = imageProxy;
               }

               return;
            }

            this.pendingFrame = new PendingFrame(imageProxy, this);
            TaskFuture analysisFuture = this.analyzeImage(this.pendingFrame);
            // Once analysis completes, the listener runs CloseTask for this frame on the
            // completing thread.
            analysisFuture.addListener(new ThenCallback(
					0,
					analysisFuture,
						new CloseTask(8, this.pendingFrame)
				), Dispatchers.directExecutor());
         }
      }
   }
}
