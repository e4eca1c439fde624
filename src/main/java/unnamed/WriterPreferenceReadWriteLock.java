/*
 * Implements ReadWriteLock with two Lock objects whose counters are guarded by this instance's
 * monitor, with wait and notifyAll on that monitor for blocking. Readers block only while
 * writerCount is above zero. Writers block while any reader holds the lock or waits for it, so
 * waiting readers go ahead of writers. Timed tryLock and newCondition throw
 * UnsupportedOperationException. Unlocks decrement without checks, so each must follow a
 * successful acquire of the same lock.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;

public class WriterPreferenceReadWriteLock implements ReadWriteLock {
  public int readerCount = 0;
  public int writerCount = 0;
  /**
   * Counts readers blocked in lock or lockInterruptibly; writers treat them as if they already
   * held the lock.
   */
  public int waitingReaders = 0;

  public final Lock readLockImpl = new Lock() {
    @Override
    public void lock() {
      synchronized (WriterPreferenceReadWriteLock.this) {
        waitingReaders++;
        
        try {
          // An interrupt is caught and the wait resumes, so lock returns only once it holds a read
          // count.
          while (writerCount > 0)
            try { WriterPreferenceReadWriteLock.this.wait(); } catch (InterruptedException ex) {}
          
          readerCount++;
        } finally {
          waitingReaders--;
        }
      }
    }

    @Override
    public void lockInterruptibly() throws InterruptedException {
      synchronized (WriterPreferenceReadWriteLock.this) {
        waitingReaders++;
        
        try {
          while (writerCount > 0)
            WriterPreferenceReadWriteLock.this.wait();
          
          readerCount++;
        } finally {
          // The finally also runs when lockInterruptibly throws, so an interrupted reader stops
          // holding writers back.
          waitingReaders--;
        }
      }
    }

    @Override
    public Condition newCondition() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean tryLock() {
      synchronized (WriterPreferenceReadWriteLock.this) {
        // Unlike lock, this ignores waiting readers and fails only while a writer holds.
        if (writerCount != 0)
          return false;
        
        readerCount++;
        return true;
      }
    }

    @Override
    public boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
      throw new UnsupportedOperationException();
    }

    @Override
    public void unlock() {
      synchronized (WriterPreferenceReadWriteLock.this) {
        readerCount--;
        
        // notifyAll rather than notify, because readers and writers wait on the same monitor and
        // each rechecks its own loop condition.
        if (readerCount == 0)
          WriterPreferenceReadWriteLock.this.notifyAll();
      }
    }
  };
  
  public final Lock writeLockImpl = new Lock() {
    @Override
    public void lock() {
      synchronized (WriterPreferenceReadWriteLock.this) {
        while ((readerCount > 0) || (waitingReaders > 0))
          try { WriterPreferenceReadWriteLock.this.wait(); } catch (InterruptedException ex) {}
        
        writerCount++;
      }
    }

    @Override
    public void lockInterruptibly() throws InterruptedException {
      synchronized (WriterPreferenceReadWriteLock.this) {
        while ((readerCount > 0) || (waitingReaders > 0))
          WriterPreferenceReadWriteLock.this.wait();
      
        writerCount++;
      }
    }

    @Override
    public Condition newCondition() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean tryLock() {
      synchronized (WriterPreferenceReadWriteLock.this) {
        if (readerCount != 0)
          return false;
        
        if (waitingReaders != 0)
          return false;
        
        writerCount++;
        return true;
      }
    }

    @Override
    public boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
      throw new UnsupportedOperationException();
    }

    @Override
    public void unlock() {
      synchronized (WriterPreferenceReadWriteLock.this) {
        writerCount--;
        
        // Waking all waiters lets the blocked readers, counted in waitingReaders, proceed together
        // ahead of writers.
        if (writerCount == 0)
          WriterPreferenceReadWriteLock.this.notifyAll();
      }
    }
  };
  
  @Override
  public Lock readLock() {
    return readLockImpl;
  }

  @Override
  public Lock writeLock() {
    return writeLockImpl;
  }
}
