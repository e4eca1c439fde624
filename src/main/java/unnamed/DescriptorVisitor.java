/*
 * Declares a visitor with one method for each descriptor kind. Each method takes the visited
 * element and a caller-chosen data value of type D, and returns a result of type R.
 */
package unnamed;

public interface DescriptorVisitor<R, D> {
    R visitPackageView(PackageViewDescriptor packageView, D data);

    R visitValueParameter(SimpleFunctionDescriptor descriptor, D data);

    R visitTypeParameter(ContentSource typeParameterDescriptor, D data);

    R visitClass(ClassDescriptor2 classDescriptor, D data);

    R visitConstructor(ConstructorDescriptor constructorDescriptor, D data);

    R visitTypeAlias(RequestMarker typeAliasDescriptor, D data);

    R visitFunction(PropertyRef functionDescriptor, D data);

    R visitProperty(PropertyDescriptor propertyDescriptor, D data);

    R visitPropertyGetter(PackageFragmentHolder getterDescriptor, D data);

    R visitPropertySetter(PropertySetterDescriptor setterDescriptor, D data);

    /**
     * Modules are passed as TreeNode2 values, the same type that ConstantTypeProvider and
     * UIntConstantValue receive as their module argument.
     */
    R visitModule(TreeNode2 module, D data);

    R visitReceiver(JavaType javaReceiverParameterDescriptor, D data);

    R visitScript(TreeNode script, D data);
}
