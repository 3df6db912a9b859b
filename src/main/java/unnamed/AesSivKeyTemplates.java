/*
 * Sets up, once when the class loads, shared AES-SIV key descriptors: wrappers bound to the key
 * manager classes, a type wrapper and a legacy template factory over one parsed type URL, and a
 * read-only map from output prefix kind to variant. Every field is final and assigned only here.
 */
package unnamed;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public abstract class AesSivKeyTemplates {

  public static final AesSivPrimitiveWrapper aesSivKeyFormat;
  public static final KeyTypeWrapper aesSivKeyManager;
  public static final KeyManagerWrapper aesSivKeyEntry;
  public static final KeyTemplateFactory aesSivKeyEntryLegacy;
  public static final Map<Output, AesSivVariant> outputVariantMap;

  static {
    // Parsed once and given to both the type wrapper and the legacy factory, so both name the same
    // key type.
    TypeUrlBytes typeUrl =
        KeyTemplateProto.parseFrom("type.googleapis.com/google.crypto.tink.AesSivKey");
    aesSivKeyFormat = new AesSivPrimitiveWrapper(AesSivKeyManager.class);
    aesSivKeyManager = new KeyTypeWrapper(typeUrl);
    aesSivKeyEntry = new KeyManagerWrapper(AesSivKeyManagerImpl.class);
    IndexedLambda parser = new IndexedLambda(7);
    aesSivKeyEntryLegacy = new KeyTemplateFactory(typeUrl, parser);

    Map<AesSivVariant, Output> outputMap = new HashMap<>();
    outputMap.put(AesSivVariant.RAW_VARIANT, Output.RAW);
    outputMap.put(AesSivVariant.TINK_VARIANT, Output.TINK);
    outputMap.put(AesSivVariant.CRUNCHY_VARIANT, Output.CRUNCHY);
    // The variant-to-output view is built but not retained.
    Collections.unmodifiableMap(outputMap);

    EnumMap<Output, AesSivVariant> variantMap = new EnumMap<Output, AesSivVariant>(Output.class);
    variantMap.put(Output.RAW, AesSivVariant.RAW_VARIANT);
    variantMap.put(Output.TINK, AesSivVariant.TINK_VARIANT);
    variantMap.put(Output.CRUNCHY, AesSivVariant.CRUNCHY_VARIANT);
    // LEGACY has no variant of its own and maps to the CRUNCHY variant, so both output kinds look
    // up the same variant.
    variantMap.put(Output.LEGACY, AesSivVariant.CRUNCHY_VARIANT);
    outputVariantMap = Collections.unmodifiableMap(variantMap);
  }
}
