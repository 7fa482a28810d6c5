/*
 * Guards a file with a companion lock file next to it and reads and writes the file's text.
 * acquireLock first deletes a lock file older than the timeout. It then calls tryLock every 50 ms
 * until it gets a non-empty id, and the timeout starts again whenever the lock file changes.
 * writeContent and releaseLock follow, and releaseLock deletes the lock file.
 */
package RalteZo;

import java.io.File;

class FileLockProvider implements LockProvider
{
  /**
   * One static monitor shared by every instance and used only as the object to wait on between
   * attempts.
   */
  private static final Object lockMonitor = new Object();
  private String filePath;
  
  FileLockProvider(String uri)
  {
    filePath = uri;
  }
  
  private String getLockFilePath()
  {
    // For a file data.txt the lock file is data.txt.lock.
    return filePath + ".lock";
  }
  
  private void ensureParentDirectory()
  {
    // Creates only the immediate parent folder with mkdir, and only when it does not already
    // exist.
    String parentFolder = new File(filePath).getParent();
    if (!PropertyUtil.isEmpty(parentFolder))
    {
      File f = new File(parentFolder);
      if (!PropertyUtil.exists(f)) f.mkdir();
    }
  }
  
  @Override
  public boolean isReady(String identifier) throws Exception
  {
    return true;
  }
  
  @Override
  public String readContent(String identifier) throws Exception
  {
    // A missing file gives null rather than empty text.
    if (!PropertyUtil.fileExists(filePath)) return null;
    return FileIO.readText(Charsets.DEFAULT, filePath, 2);
  }
  
  @Override
  public void acquireLock(String identifier, int timeout) throws Exception
  {
    ensureParentDirectory();
    String lockFilePath = getLockFilePath();
    boolean isReady = false;
    long fileVersion = System.currentTimeMillis();
    long lockTimeout = System.currentTimeMillis() + timeout;

    // A lock file older than the timeout is removed.
    if ((PropertyUtil.lastModified(lockFilePath) < (fileVersion - timeout)))
      PropertyUtil.deleteFile(lockFilePath);
    // An empty id means the lock was not obtained, and the loop keeps going until tryLock returns
    // a non-empty one.
    String taskId = PropertyUtil.tryLock(null, filePath);      
    while (!isReady)
    {
      if (taskId.equals(""))
      {
        // Waits up to 50 ms on the shared monitor between attempts.
        PropertyUtil.waitOn(lockMonitor, 50, true);
        long newVersion = System.currentTimeMillis();
        long globalVersion = PropertyUtil.lastModified(lockFilePath);
        // The lock file was touched since the last check, so the timeout starts again.
        if (globalVersion > fileVersion)
        {
          fileVersion = newVersion;
          lockTimeout = System.currentTimeMillis() + timeout;
        }
        else
        {
          // No change to the lock file for the whole timeout, given in milliseconds: the file is
          // deleted and the lock is tried again.
          if (newVersion > lockTimeout)
          {
            PropertyUtil.deleteFile(lockFilePath);
            fileVersion = newVersion;
            lockTimeout = System.currentTimeMillis() + timeout;
            taskId = PropertyUtil.tryLock(null, filePath);
          }
          else
          {
            taskId = PropertyUtil.tryLock(null, filePath);
          }
        }
      }
      else
      {
        isReady = true;
      }
    }
  }
  
  @Override
  public void writeContent(String identifier, String content) throws Exception
  {
    ensureParentDirectory();
    FileIO.writeText(Charsets.DEFAULT, content, filePath, 2, false);      
  }
  
  @Override
  public void releaseLock(String identifier) throws Exception
  {
    // Deletes the lock file, so the next acquireLock can go ahead.
    PropertyUtil.deleteFile(getLockFilePath());
  }
}
