/*
 * A message package that keeps a PackageHeader as sub-package 0. Its constructor sets the type
 * found for 24 and the LIST8 flags.
 */
package BelteMex;

/** 
 * 默认的消息子包
 */
class DefaultMessageInfo extends MessagePackage 
{  
   public void setHeader(PackageHeader hdr)
    {   
        setSubPackage(hdr, 0);
    }
   

    public PackageHeader getHeader()
    {
		// A new PackageHeader is built from sub-package 0 on every call.
		return PackageHeader.fromPackage( getSubPackage(0));
    }

    
    /**
     * Constructor
     */
    public DefaultMessageInfo()
    {
         setType(lookupType(24L));
        setFlags(AmqpCodec.LIST8);
    }    
    
}
