/*
 * A two-argument suspend lambda that deletes one stored file, chosen by key, through the
 * repository's storage (cast to PersistentStorage), then returns Unit. create builds a fresh
 * instance bound to the given continuation without running it, while invoke builds one and runs
 * its body at once.
 */
package unnamed;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;

import kotlin.Unit;

public final class ClearKeyCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
 public final UploadPipeline repository;
 public final String key;

 public ClearKeyCoroutine(UploadPipeline repository, String key, Continuation completion)
 {
  super(2, completion);
  this.repository = repository;
  this.key = key;
 }

 @Override
 public final Continuation create(Object value, Continuation completion) {
  return new ClearKeyCoroutine(
    this.repository,
    this.key,
    completion
  );
 }

 @Override
 public final Object invoke(Object value, Object o1) {
  return new ClearKeyCoroutine(
    this.repository,
    this.key,
    (Continuation)o1
  ).invokeSuspend(
    Unit.INSTANCE
  );
 }

 @Override
 public final Object invokeSuspend(Object result) {
  IntrinsicsKt.getCOROUTINE_SUSPENDED();
  // A failed result is rethrown here, so the delete only runs when the coroutine resumes
  // successfully.
  ResultKt.throwOnFailure(result);
  ((PersistentStorage) this.repository.storage).deleteFile(this.key);
  return Unit.INSTANCE;
 }
}
