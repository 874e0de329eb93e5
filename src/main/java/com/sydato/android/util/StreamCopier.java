/*
 * Copies one InputStream into one OutputStream, with hooks for progress and a way to cancel. The
 * constructor wraps the CopyInfo streams in counting wrappers. copy() calls onStarted with the
 * expected size, pumps every byte with IOUtils.copyLarge, and then throws CancelException if
 * cancel() was called in the meantime. Once the cancelled flag is set, the input wrapper reports
 * end of stream, which ends the copy early. Each write to the output wrapper adds to a running
 * total that is passed to onProgress. Subclasses override the two hooks, and the streams are
 * closed only through CopyInfo.close.
 */
package com.sydato.android.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.CountingInputStream;
import org.apache.commons.io.output.CountingOutputStream;

public class StreamCopier {
  public static class CancelException extends RuntimeException {
  }

  public static class CopyInfo {
    public final InputStream in;
    public final OutputStream out;
    /**
     * Expected byte count, passed only to onStarted and never checked against the bytes actually
     * copied.
     */
    public final int size;

    /**
     * closeQuietly swallows any exception from closing, so a failed close goes unreported.
     */
    public void close() {
      IOUtils.closeQuietly(in);
      IOUtils.closeQuietly(out);
    }

    public CopyInfo(InputStream in, OutputStream out, int size) {
      this.in = in;
      this.out = out;
      this.size = size;
    }
  }

  public static class CopyFailedException extends RuntimeException {
    public CopyFailedException(Throwable e) {
      super(e);
    }
  }

  private class DownloadIn extends CountingInputStream {
    public DownloadIn(InputStream proxy) {
      super(proxy);
    }

    @Override
    public int read() throws IOException {
      // Returning -1 looks like a normal end of stream, so copyLarge stops without an error;
      // copy() then tells the two cases apart by the cancelled flag.
      if (cancelled) {
        return -1;
      } else {
        return super.read();
      }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
      if (cancelled) {
        return -1;
      } else {
        return super.read(buffer);
      }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
      if (cancelled) {
        return -1;
      } else {
        return super.read(buffer, offset, length);
      }
    }
  }

  private class DownloadOut extends CountingOutputStream {
    private int total = 0;

    public DownloadOut(OutputStream stream) {
      super(stream);
    }

    @Override
    protected void afterWrite(int n) throws IOException {
      super.afterWrite(n);
      total += n;
      // Runs on the copying thread after each chunk is written, with the total number of bytes
      // written so far.
      onProgress(total);
    }
  }

  private final DownloadIn in;
  private final DownloadOut out;
  private final CopyInfo info;
  private boolean cancelled = false;

  public StreamCopier(CopyInfo info) {
    this.info = info;
    this.in = new DownloadIn(info.in);
    this.out = new DownloadOut(info.out);
  }

  public void copy() {
    onStarted(info.size);
    copy(in, out);
    // Needed because a cancelled read ends the copy like finished data, so without this check a
    // cancelled copy would return normally with partial output.
    if (isCancelled()) {
      throw new CancelException();
    }
  }

  public void cancel() {
    cancelled = true;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  protected void onStarted(int total) {
  }

  protected void onProgress(int n) {
  }

  private void copy(DownloadIn in, DownloadOut out) {
    try {
      // Any IOException from reading or writing is rethrown unchecked as CopyFailedException, with
      // the original as its cause.
      IOUtils.copyLarge(in, out);
    } catch (IOException e) {
      throw new CopyFailedException(e);
    }
  }
}
