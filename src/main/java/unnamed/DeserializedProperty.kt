/*
 * Describes a property read from ProtoBuf metadata by extending PropertyDescriptorBase and keeping
 * the proto, name resolver, type table, version requirement table and optional deserialization
 * info for later lookups. The external flag is read from the proto flags and not from the
 * constructor argument. createCopy builds a new instance with a new owner, modality, visibility,
 * kind and name, and reuses the current annotations, flags and the same metadata objects.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

/**
 * The base class always gets SourceElement.INSTANCE as its source and false for one of its flag
 * parameters; neither is taken from the caller.
 */
public class DeserializedProperty(
  containingDeclaration: TargetProvider,
  original: PropertyDescriptor?,
  annotations: AnnotationsOwner,
  modality: Modality,
  visibility: Visibility,
  isVar: Boolean,
  name: Name,
  kind: CallableMemberDescriptor.Kind,
  isLateInit: Boolean,
  isConst: Boolean,
  isExternal: Boolean,
  isDelegated: Boolean,
  isExpect: Boolean,
  proto: ProtoBuf.Property,
  nameResolver: NameResolver,
  typeTable: TypeTableHolder,
  versionRequirementTable: VersionRequirementTable,
  deserializationInfo: DeserializationInfo?,
) : PropertyDescriptorBase(
    containingDeclaration,
    original,
    annotations,
    modality,
    visibility,
    isVar,
    name,
    kind,
    SourceElement.INSTANCE,
    isLateInit,
    isConst,
    isExpect,
    false,
    isExternal,
    isDelegated,
  ),
  DeserializedMemberDescriptor {
  /**
   * These metadata references are set only in the init block and are read back through the
   * getters, which createCopy uses.
   */
  private val proto: ProtoBuf.Property
  private val nameResolver: NameResolver
  private val typeTable: TypeTableHolder
  private val versionRequirementTable: VersionRequirementTable
  private val deserializationInfo: DeserializationInfo?

  init {
    this.proto = proto
    this.nameResolver = nameResolver
    this.typeTable = typeTable
    this.versionRequirementTable = versionRequirementTable
    this.deserializationInfo = deserializationInfo
  }

  /**
   * Decoded from the IS_EXTERNAL_PROPERTY bit of the proto flags, so the isExternal value passed
   * to the constructor does not decide this result.
   */
  public override fun isExternal(): Boolean {
    val isExternalProperty = Flags.IS_EXTERNAL_PROPERTY.get(getProto().getFlags())

    return isExternalProperty
  }

  public override fun getNameResolver(): NameResolver = nameResolver

  public override fun getProto(): ProtoBuf.Property = proto

  public override fun getDeserializationInfo(): DeserializationInfo? = deserializationInfo

  public override fun getTypeTable(): TypeTableHolder = typeTable

  public fun getVersionRequirementTable(): VersionRequirementTable = versionRequirementTable

  /**
   * The source argument is not passed on, since every copy is built with SourceElement.INSTANCE; a
   * copy also shares this instance's proto, resolver and tables rather than getting new ones.
   */
  public override fun createCopy(
    newOwner: TargetProvider,
    newModality: Modality,
    newVisibility: Visibility,
    original: PropertyDescriptor?,
    kind: CallableMemberDescriptor.Kind,
    newName: Name,
    source: SourceElement,
  ): PropertyDescriptorBase =
    DeserializedProperty(
      newOwner,
      original,
      getAnnotations(),
      newModality,
      newVisibility,
      isVar(),
      newName,
      kind,
      isLateInit(),
      isConst(),
      isExternal(),
      isDelegated(),
      isExpect(),
      getProto(),
      getNameResolver(),
      getTypeTable(),
      getVersionRequirementTable(),
      getDeserializationInfo(),
    )
}
